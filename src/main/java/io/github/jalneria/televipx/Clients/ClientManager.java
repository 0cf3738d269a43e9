/*
 * Tells which client (fork of the host app) the module runs in, from the host's package name.
 * Each Client constant carries its package name; is(c) is true when the host package is c's.
 */
package io.github.jalneria.televipx.Clients;

import app.compat.AppCompatHelper;

public final class ClientManager {

    private ClientManager() {
    }

    public enum Client {
        NagramX("nu.gpu.nagram"),
        ForkgramClassic("org.forkgram.messenger"),
        Turrit("org.telegram.messenger.turrit");

        public final String packageName;

        Client(String packageName) {
            this.packageName = packageName;
        }
    }

    public static boolean is(Client client) {
        return client.packageName.equals(AppCompatHelper.hostPackageName);
    }
}
