/*
 * Stand-in for the host app's org.telegram.messenger.UserConfig: one instance per account, the
 * selected account, and the logged-in user. getCurrentUser and setCurrentUser pass through the
 * hooking framework stand-in, so hooks placed on them take effect.
 */
package org.telegram.messenger;

import hookframework.HookFramework;

import org.telegram.tgnet.TLRPC;

public class UserConfig {
    public static final int MAX_ACCOUNT_COUNT = 4;
    public static int selectedAccount;
    private static final UserConfig[] Instance = new UserConfig[MAX_ACCOUNT_COUNT];

    public long clientUserId;
    private TLRPC.User currentUser;

    public static synchronized UserConfig getInstance(int account) {
        if (Instance[account] == null) {
            Instance[account] = new UserConfig();
        }
        return Instance[account];
    }

    public TLRPC.User getCurrentUser() {
        return (TLRPC.User) HookFramework.call(UserConfig.class, this, "getCurrentUser", new Class<?>[0],
                new Object[0], a -> currentUser);
    }

    public void setCurrentUser(TLRPC.User user) {
        HookFramework.call(UserConfig.class, this, "setCurrentUser", new Class<?>[]{TLRPC.User.class},
                new Object[]{user}, a -> {
                    currentUser = (TLRPC.User) a[0];
                    clientUserId = currentUser != null ? currentUser.id : 0;
                    return null;
                });
    }
}
