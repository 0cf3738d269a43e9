/*
 * The module's settings screen, opened from the host's settings: each row kind and each action
 * of its switches, group, choice dialogs, exceptions editor, diagnostics, restart, developer
 * channel and radio.
 */
package io.github.jalneria.televipx.settings.ui;

import static io.github.jalneria.televipx.settings.ui.ScreenFixture.find;
import static io.github.jalneria.televipx.settings.ui.ScreenFixture.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.backup.FeatureSettings;
import app.backup.SettingItem;
import app.compat.AppCompatHelper;
import app.ui.cells.CheckListView;
import app.ui.cells.RadioRow;

import io.github.jalneria.televipx.features.ghostMode.HidePhone;
import io.github.jalneria.televipx.features.stories.DisableStories;
import io.github.jalneria.televipx.settings.adapter.ListAdapter;
import io.github.jalneria.televipx.settings.controller.SettingsController;
import io.github.jalneria.televipx.settings.hook.SettingsHook;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import logging.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.telegram.ui.Cells.TextCheckCell;

/**
 * Each test starts from ScreenFixture.open(), which clears the module's static state and then
 * opens the screen from the host's entry. Tests therefore do not depend on the order they run in,
 * even though switches, prefs and hooks are static.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private ScreenFixture f;

    @Before
    public void setUp() throws Exception {
        f = ScreenFixture.open();
    }

    /**
     * Reaches the controller through the list holder's adapter. The cast assumes the list is
     * backed by the module's ListAdapter, so a different adapter fails here with a
     * ClassCastException.
     */
    private SettingsController controller() {
        return ((ListAdapter) f.screen.list.getHolder().holder.adapter).controller;
    }

    /**
     * The status card's text is read again after each action, so a test can tell whether the card
     * was rebuilt.
     */
    private String status() {
        return f.screen.statusCard.body.getText().toString();
    }

    @Test
    public void hostEntryOpensScreenWithEveryRowKind() {
        assertEquals(-1, f.host.lastClickedId);
        assertSame(f.screen, controller().activity);
        // The screen builds one row view per FeatureSettings entry, in the same order.
        // ScreenFixture.row() relies on this when it maps a key to a child index.
        assertEquals(FeatureSettings.settings.size(), f.screen.list.rows.getChildCount());
        Set<Integer> kinds = new HashSet<>();
        for (SettingItem item : FeatureSettings.settings) kinds.add(item.kind);
        // All six kinds, 0 to 5, occur in the settings list, so this one screen builds each row
        // kind at least once.
        assertEquals(Set.of(0, 1, 2, 3, 4, 5), kinds);
        assertTrue(status(), status().startsWith("Framework: HookFramework stand-in 1.0"));

        // Destroying the screen's activity must drop the controller's reference to it, or the
        // controller would keep a dead activity.
        f.screenController.pause().stop().destroy();
        assertNull(controller().activity);
    }

    @Test
    public void legacyEntryIsAddedOnceHoweverOftenInstalled() {
        // Removes the hook that the fixture's load() installed, so the only entries come from the
        // two direct installs below.
        app.hook.HookRegistry.unhookAll("SettingsHook");
        SettingsHook hook = new SettingsHook();
        hook.installLegacy(controller());
        hook.installLegacy(controller());
        org.telegram.ui.SettingsActivity host = Robolectric.buildActivity(org.telegram.ui.SettingsActivity.class).setup().get();
        // The last of these six children is the module's entry, and there is exactly one despite
        // the two installs. The next line taps it.
        assertEquals(6, host.listView.getChildCount());
        host.listView.getChildAt(5).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchRowStoresRunsFeatureAndRefreshesStatus() {
        // Captured before the tap so the final assertion can prove the status card changed.
        String before = status();
        // One tap must do all of the following: store the pref, set the FeatureSettings flag,
        // check the cell, install the feature's hook and recount the status.
        f.row("DisableStories").performClick();
        assertTrue(AppCompatHelper.getBooleanPref("DisableStories"));
        assertTrue(FeatureSettings.disableStories.enabled);
        assertTrue(((TextCheckCell) f.row("DisableStories")).isChecked());
        assertTrue(DisableStories.hooked);
        assertTrue(status(), status().contains("Switches on: 1 of 4"));
        assertFalse(before.equals(status()));
    }

    @Test
    public void groupExpandsChildTogglesAndHeaderCounts() {
        // The HideSeen row is a group. Its header is the view the group's toggle acts on, and the
        // children live in group.container.
        CheckListView group = (CheckListView) f.row("HideSeen");
        View header = (View) group.toggle.target;
        header.performClick();
        // Advances the main looper's clock by one second, so delayed work posted by the header tap
        // runs before the container's visibility is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, group.container.getVisibility());

        // The first child is the HidePhone switch. Turning it on also turns on the parent HideSeen
        // pref and the module-wide enabled state, as the next assertions show.
        group.container.getChildAt(0).performClick();
        assertTrue(AppCompatHelper.getBooleanPref("HidePhone"));
        assertTrue(HidePhone.installed);
        assertTrue(AppCompatHelper.getBooleanPref("HideSeen"));
        assertTrue(FeatureSettings.isEnabled());
        // After one child is switched on, the header's count reads (1/1).
        assertEquals("Ghost mode  (1/1)", group.toggle.getTextView().getText().toString());
        assertTrue(status(), status().contains("Ghost mode: on"));

        // A second header tap collapses the group again.
        header.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, group.container.getVisibility());
    }

    @Test
    public void eachChoiceDialogStoresAndRowShowsChoice() {
        // Each case lists the row key, the pref it writes and the label expected for the third
        // option. Calendar stores its choice under CalendarInt, not under its row key.
        String[][] cases = {{"DownloadSpeedMode", "DownloadSpeedMode", "Ultra"},
                {"DeletedMarkerStyle", "DeletedMarkerStyle", "Icon and text"}, {"Calendar", "CalendarInt", "Persian"}};
        for (String[] c : cases) {
            AlertDialog dialog = f.tapForDialog(c[0]);
            // Tapping the third RadioRow (index 2) both stores that index and closes the dialog,
            // with no button press needed.
            find(dialog.getWindow().getDecorView(), RadioRow.class).get(2).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(2, AppCompatHelper.getIntPref(c[1]));
            assertEquals(c[2], f.value(c[0]));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void exceptionsEditorSavesCancelsAndEmpties() {
        AlertDialog dialog = f.tapForDialog("GhostExceptions");
        // Spaces around the list are trimmed before saving, and the row then counts the two ids.
        find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(" 123, -1001234567890 ");
        // The first check box is the whitelist flag, stored under its own pref
        // GhostExceptions_whitelist.
        find(dialog.getWindow().getDecorView(), CheckBox.class).get(0).setChecked(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("123, -1001234567890", AppCompatHelper.getStringPref("GhostExceptions"));
        assertTrue(AppCompatHelper.getBooleanPref("GhostExceptions_whitelist"));
        assertEquals("2 chats", f.value("GhostExceptions"));

        dialog = f.tapForDialog("GhostExceptions");
        find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText("5");
        // Cancel discards the edited text "5", so the earlier value stays stored.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("123, -1001234567890", AppCompatHelper.getStringPref("GhostExceptions"));

        dialog = f.tapForDialog("GhostExceptions");
        // Text of only spaces saves as an empty string, and the row then counts zero chats.
        find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText("  ");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("", AppCompatHelper.getStringPref("GhostExceptions"));
        assertEquals("0 chats", f.value("GhostExceptions"));
    }

    @Test
    public void diagnosticsCopiesReportAndClearsLogs() {
        // Writes a known line into Logger's buffer so the copied report can be checked for it.
        Logger.error("probe line");
        AlertDialog dialog = f.tapForDialog("ModuleStatus");
        // The positive button copies the report to the clipboard and shows a toast.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        ClipboardManager clip = (ClipboardManager) f.screen.getSystemService(Context.CLIPBOARD_SERVICE);
        String report = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(report.startsWith("=== TeleVip X Diagnostics ==="));
        assertTrue(report.contains("probe line"));
        assertEquals("Diagnostics copied to the clipboard", ShadowToast.getTextOfLatestToast());

        // The neutral button clears the log buffer. The check reads the buffer while holding its
        // monitor.
        press(f.tapForDialog("ModuleStatus"), DialogInterface.BUTTON_NEUTRAL);
        synchronized (Logger.buffer) {
            assertTrue(Logger.buffer.isEmpty());
        }
    }

    @Test
    public void restartRelaunchesHostAndEndsProcess() {
        // Registers a launcher activity for the host package with a MAIN/LAUNCHER filter, so the
        // module's lookup for the host's launch activity has something to resolve to.
        ComponentName launcher = new ComponentName(ScreenFixture.HOST_PACKAGE, "org.telegram.ui.LaunchActivity");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, main);
        // Clears the record of killed processes so wasKilled below reflects only this tap.
        ShadowProcess.clearKilledProcesses();

        f.row("RestartApp").performClick();
        // The relaunch is started on the application, not on the screen, which is finishing at the
        // same time.
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(launcher, relaunch.getComponent());
        assertTrue(f.screen.isFinishing());
        // The process is ended by its own pid after the relaunch has been started.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void developerChannelClosesScreenThenOpensLink() {
        // The screen must already be finishing when the link is opened, and the ACTION_VIEW intent
        // is started on the application.
        f.row("DeveloperChannel").performClick();
        assertTrue(f.screen.isFinishing());
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://t.me/+ExampleChannelInvite", view.getDataString());
    }

    @Test
    public void longPressTogglesRadioWithNotice() {
        // Robolectric's media player needs media info for any data source it is given. Each stream
        // gets 60000 ms of duration and no preparation delay, so whichever source the module picks
        // plays at once.
        for (String url : new String[]{"https://qurango.net/radio/abdulbasit_abdulsamad_mojawwad",
                "https://qurango.net/radio/yasser_aldosari", "https://backup.qurango.net/radio/maher"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // A long press on a row toggles the radio. Calendar is just the row used here, and the
        // notice dialog explains how to stop playback.
        f.row("Calendar").performLongClick();
        AlertDialog notice = ScreenFixture.latestDialog();
        assertTrue(AppCompatHelper.quranResourceLoaded);
        assertTrue(AppCompatHelper.quranPlayer.isPlaying());
        assertEquals("Quran radio is starting. Long-press any row again to stop it.",
                shadowOf(notice).getMessage().toString());

        // The player is kept so the test can show that the second long press stops playback and
        // leaves a different player object in its place.
        MediaPlayer playing = AppCompatHelper.quranPlayer;
        f.row("Calendar").performLongClick();
        assertFalse(AppCompatHelper.quranResourceLoaded);
        assertFalse(playing == AppCompatHelper.quranPlayer);
    }
}
