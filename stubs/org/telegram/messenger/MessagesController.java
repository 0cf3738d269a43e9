/*
 * Stand-in for the host app's org.telegram.messenger.MessagesController: one instance per account
 * holding the server's story settings ("enabled" or "disabled"). The story checks pass
 * through the hooking framework stand-in, so hooks placed on them take effect.
 */
package org.telegram.messenger;

import hookframework.HookFramework;

import org.telegram.tgnet.TLRPC;

public class MessagesController {
    private static final MessagesController[] Instance = new MessagesController[UserConfig.MAX_ACCOUNT_COUNT];

    public String storiesPosting = "enabled";
    public String storiesEntities = "enabled";

    public static synchronized MessagesController getInstance(int account) {
        if (Instance[account] == null) {
            Instance[account] = new MessagesController();
        }
        return Instance[account];
    }

    public boolean storiesEnabled() {
        return (Boolean) HookFramework.call(MessagesController.class, this, "storiesEnabled", new Class<?>[0],
                new Object[0], a -> "enabled".equals(storiesPosting));
    }

    public boolean storyEntitiesAllowed() {
        return (Boolean) HookFramework.call(MessagesController.class, this, "storyEntitiesAllowed", new Class<?>[0],
                new Object[0], a -> "enabled".equals(storiesEntities));
    }

    /** Whether a story of this user may carry entities (links, mentions). */
    public boolean storyEntitiesAllowed(TLRPC.User user) {
        return (Boolean) HookFramework.call(MessagesController.class, this, "storyEntitiesAllowed",
                new Class<?>[]{TLRPC.User.class}, new Object[]{user}, a -> a[0] != null && "enabled".equals(storiesEntities));
    }
}
