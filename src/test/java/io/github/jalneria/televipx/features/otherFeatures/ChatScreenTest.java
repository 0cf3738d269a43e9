/*
 * Chat and profile screens through the host stand-in. Opening a chat sets its action-bar menu
 * listener, whose hook (FeatureInitializer) installs ChatHook; the resumed chat then shows the
 * ghost badge, whose tap opens the per-chat privacy dialog: Done stores the chosen profile, which
 * GhostModeExceptions.isHidden obeys, and Reset brings back the list rule. The module's
 * "Go to message" menu item scrolls the chat to the typed ID; a profile shows the badge too.
 */
package io.github.jalneria.televipx.features.otherFeatures;

import static io.github.jalneria.televipx.settings.ui.ScreenFixture.latestDialog;
import static io.github.jalneria.televipx.settings.ui.ScreenFixture.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import app.backup.FeatureSettings;
import app.backup.SettingItem;
import app.compat.AppCompatHelper;
import app.hook.HookRegistry;

import io.github.jalneria.televipx.features.ghostMode.GhostModeExceptions;
import io.github.jalneria.televipx.features.ghostMode.GhostModeExceptionsTest;
import io.github.jalneria.televipx.features.privacy.PerChatPrivacyManager;

import java.lang.ref.WeakReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.ProfileActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Fresh preferences and ghost-mode state, account 0 logged in as user 42.
        new GhostModeExceptionsTest().setUp();
        AppCompatHelper.appClassLoader = ChatActivity.class.getClassLoader();
        for (SettingItem item : FeatureSettings.settings) {
            // The ghost-mode group (the one holding the phone switch) on: ghost mode is on.
            item.enabled |= item.items != null && item.items.contains(FeatureSettings.hidePhoneSetting);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppCompatHelper.currentActivityRef = new WeakReference<>(activity);
        FeatureInitializer.initHooks();
    }

    @After
    public void tearDown() {
        HookRegistry.unhookAll("FeatureInitializer");
        HookRegistry.unhookAll("ChatHook");
        HookRegistry.unhookAll("ProfileHook");
        ChatHook.hookedClasses.clear();
        ProfileHook.hookedClasses.clear();
    }

    private static Bundle args(String key, long id) {
        Bundle b = new Bundle();
        b.putLong(key, id);
        return b;
    }

    @Test
    public void badgeOpensPrivacyDialogWhoseProfileGhostModeObeys() {
        ChatActivity chat = new ChatActivity(args("user_id", 555));
        chat.present(activity);
        View badge = chat.getActionBar().findViewWithTag("televip_ghost_badge");
        assertEquals(View.VISIBLE, badge.getVisibility());
        TLRPC.TL_messages_readHistory read = GhostModeExceptionsTest.peerRequest(555, 0, 0);
        assertFalse(GhostModeExceptions.isHidden(read));

        badge.performClick();
        AlertDialog dialog = latestDialog();
        ((RadioButton) dialog.findViewById(102)).setChecked(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(PerChatPrivacyManager.Policy.FORCE_OFF, PerChatPrivacyManager.getProfile(42, 555).primaryPolicy);
        assertTrue(GhostModeExceptions.isHidden(read));
        assertEquals(View.GONE, badge.getVisibility());

        // The hidden badge keeps its listener; Reset drops the profile and the list rule is back.
        badge.performClick();
        press(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(PerChatPrivacyManager.profiles().isEmpty());
        assertFalse(GhostModeExceptions.isHidden(read));
    }

    @Test
    public void goToMessageItemScrollsTheChat() {
        ChatActivity chat = new ChatActivity(args("chat_id", 77));
        chat.present(activity);
        chat.onResume();
        assertEquals(1, chat.headerItem.popupLayout.getChildCount());

        // Text that is not a number is rejected and the chat stays where it is.
        chat.headerItem.popupLayout.findViewById(ChatHook.GO_TO_MESSAGE_ID).performClick();
        AlertDialog rejected = latestDialog();
        ((EditText) shadowOf(rejected).getView()).setText("12ab");
        press(rejected, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, chat.scrolledToMessageId);

        chat.headerItem.popupLayout.findViewById(ChatHook.GO_TO_MESSAGE_ID).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(" 1234 ");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1234, chat.scrolledToMessageId);
        assertEquals(chat.getActionBar().actionBarMenuOnItemClick.getClass().getName(),
                AppCompatHelper.getStringPref("ChatOnItemClick"));
    }

    @Test
    public void profileScreenShowsTheBadge() {
        ProfileActivity profile = new ProfileActivity(args("chat_id", 88));
        profile.present(activity);
        assertTrue(AppCompatHelper.getBooleanPref("ProfileOnItemClick_boolean"));
        View badge = profile.getActionBar().findViewWithTag("televip_ghost_badge");
        assertNotNull(badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
