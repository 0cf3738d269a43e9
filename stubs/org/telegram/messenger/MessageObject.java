/*
 * Stand-in for the host app's org.telegram.messenger.MessageObject: the wrapper of one message
 * that the chat cells show.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class MessageObject {
    public TLRPC.Message messageOwner;

    public MessageObject(TLRPC.Message message) {
        messageOwner = message;
    }

    /** The dialog the message belongs to. */
    public static long getDialogId(MessageObject messageObject) {
        return messageObject.messageOwner.dialog_id;
    }
}
