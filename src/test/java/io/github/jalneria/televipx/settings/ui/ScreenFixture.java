/*
 * Starts the stand-in host with the module loaded by the framework stand-in, opens the host's
 * settings and taps the module's entry, which opens the module's settings screen. The module's
 * static state outlives a test, so open() first removes what an earlier test left.
 */
package io.github.jalneria.televipx.settings.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.backup.FeatureSettings;
import app.compat.AppCompatHelper;
import app.hook.HookRegistry;

import hookframework.HookFramework;

import io.github.jalneria.televipx.features.ghostMode.GhostModeExceptions;
import io.github.jalneria.televipx.features.ghostMode.HidePhone;
import io.github.jalneria.televipx.features.messages.MessageTimeModifier;
import io.github.jalneria.televipx.features.stories.DisableStories;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.ui.Cells.TextSettingsCell;

public final class ScreenFixture {
    public static final String HOST_PACKAGE = "org.telegram.messenger";

    public org.telegram.ui.SettingsActivity host;
    public ActivityController<SettingsActivity> screenController;
    public SettingsActivity screen;

    public static ScreenFixture open() throws Exception {
        MessageTimeModifier.instance.disable();
        DisableStories.INSTANCE.disable();
        HidePhone.instance.disable();
        for (HookRegistry.ActiveHook h : HookRegistry.activeHooks) {
            HookRegistry.unhookAll(h.group);
        }
        AppCompatHelper.currentActivityRef = null;
        AppCompatHelper.appContext = null;
        AppCompatHelper.quranResourceLoaded = false;
        GhostModeExceptions.a = null;
        GhostModeExceptions.whitelistCache = null;

        ApplicationLoader.applicationContext = RuntimeEnvironment.getApplication();
        HookFramework.load("io.github.jalneria.televipx.ModuleEntry", HOST_PACKAGE, ScreenFixture.class.getClassLoader(),
                new File("target/resources.ap_").getAbsolutePath(), null);

        ScreenFixture f = new ScreenFixture();
        ActivityController<org.telegram.ui.SettingsActivity> hostController =
                Robolectric.buildActivity(org.telegram.ui.SettingsActivity.class).setup();
        f.host = hostController.get();
        f.host.listView.getChildAt(f.host.listView.getChildCount() - 1).performClick();
        // The module's screen comes to the front; the host's goes behind it.
        f.screenController = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(f.host).getNextStartedActivity()).setup();
        hostController.pause().stop();
        f.screen = f.screenController.get();
        // Robolectric does not mark the host's record as paused, so the module's search for the
        // current screen is given the front one, as it would find it on a device.
        AppCompatHelper.currentActivityRef = new WeakReference<>(f.screen);
        return f;
    }

    public static int position(String key) {
        for (int i = 0; i < FeatureSettings.settings.size(); i++) {
            if (key.equals(FeatureSettings.settings.get(i).key)) return i;
        }
        throw new AssertionError(key);
    }

    public View row(String key) {
        return screen.list.rows.getChildAt(position(key));
    }

    /** The value a text row shows at its end, or null when it shows none. */
    public String value(String key) {
        TextView v = ((TextSettingsCell) row(key)).valueTextView;
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** Taps the row, lets the screen settle and returns the dialog it opened. */
    public AlertDialog tapForDialog(String key) {
        row(key).performClick();
        return latestDialog();
    }

    /** Lets the main looper settle and returns the last dialog shown. */
    public static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
