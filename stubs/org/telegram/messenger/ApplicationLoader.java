/*
 * Stand-in for the host app's org.telegram.messenger.ApplicationLoader: start is the host's
 * application start, which keeps the application context in applicationContext. It passes through
 * the hooking framework stand-in, so a hook placed on it runs when the host starts.
 */
package org.telegram.messenger;

import android.content.Context;

import hookframework.HookFramework;

public class ApplicationLoader {
    public static volatile Context applicationContext;

    public static void start(Context context) {
        HookFramework.call(ApplicationLoader.class, null, "start", new Class<?>[]{Context.class},
                new Object[]{context}, a -> {
                    applicationContext = ((Context) a[0]).getApplicationContext();
                    return null;
                });
    }
}
