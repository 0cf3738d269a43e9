/*
 * Stand-in for the host app's org.telegram.messenger.browser.Browser: opens a link in a browser
 * by starting a view intent for it. Without a context the application's is used.
 */
package org.telegram.messenger.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.telegram.messenger.ApplicationLoader;

public class Browser {
    public static void openUrl(Context context, String url) {
        Context c = context != null ? context : ApplicationLoader.applicationContext;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }
}
