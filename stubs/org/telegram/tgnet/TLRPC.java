/*
 * Stand-in for the host app's TL schema class org.telegram.tgnet.TLRPC: the nested types the
 * module names, with only the fields it reaches.
 */
package org.telegram.tgnet;

public class TLRPC {

    public static class User {
        public long id;
        public String phone;
    }

    public static class Chat {
        public long id;
    }

    public static class EncryptedChat {
        public int id;
    }

    public static class Message {
        public int id;
        public int flags;
        /** Send time in seconds since the epoch. */
        public int date;
        public long dialog_id;
    }

    public static class InputPeer {
        public long user_id;
        public long chat_id;
        public long channel_id;
    }

    public static class InputChannel {
        public long channel_id;
    }

    /** Request: marks a channel's history read. */
    public static class TL_channels_readHistory {
        public InputChannel channel;
    }

    /** Request: marks a user's or group's history read. */
    public static class TL_messages_readHistory {
        public InputPeer peer;
    }

    /** Answer to a history request. */
    public static class TL_messages_affectedMessages {
    }
}
