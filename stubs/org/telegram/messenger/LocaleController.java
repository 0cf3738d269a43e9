/*
 * Stand-in for the host app's org.telegram.messenger.LocaleController: the app's locale and
 * whether it is written right to left.
 */
package org.telegram.messenger;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class LocaleController {
    public static boolean isRTL;
    private static volatile LocaleController Instance;

    public Locale currentLocale;

    public LocaleController() {
        currentLocale = Locale.getDefault();
        isRTL = TextUtils.getLayoutDirectionFromLocale(currentLocale) == View.LAYOUT_DIRECTION_RTL;
    }

    public static synchronized LocaleController getInstance() {
        if (Instance == null) {
            Instance = new LocaleController();
        }
        return Instance;
    }
}
