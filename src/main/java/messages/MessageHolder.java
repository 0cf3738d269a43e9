/*
 * Holds a host message object (org.telegram.messenger.MessageObject) so AppCompatHelper.getDialogId
 * can ask the host for the dialog it belongs to.
 */
package messages;

public class MessageHolder {
    public Object messageObject;
}
