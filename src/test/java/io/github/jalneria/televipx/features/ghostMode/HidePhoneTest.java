/*
 * HidePhone through the host's UserConfig: the loaded user and every user set or read afterwards
 * lose their phone while the setting is on; with it off, or after disable, phones stay.
 */
package io.github.jalneria.televipx.features.ghostMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.backup.FeatureSettings;
import app.hook.HookRegistry;

import hookframework.TestFrameworks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;

@RunWith(RobolectricTestRunner.class)
public class HidePhoneTest {

    @Before
    public void setUp() {
        // Hooks from earlier tests are removed and the setting is turned on, so each test starts
        // with no hooks and the setting on.
        TestFrameworks.attach();
        HidePhone.instance.disable();
        UserConfig.selectedAccount = 0;
        FeatureSettings.hidePhoneSetting.enabled = true;
    }

    @After
    public void tearDown() {
        HidePhone.instance.disable();
    }

    private static TLRPC.User user(String phone) {
        TLRPC.User u = new TLRPC.User();
        u.phone = phone;
        return u;
    }

    @Test
    public void blanksPhonesWhileSettingOn() {
        UserConfig config = UserConfig.getInstance(0);
        TLRPC.User loaded = user("111");
        config.setCurrentUser(loaded);
        HidePhone.instance.enable();
        assertNull(loaded.phone);

        config.setCurrentUser(user("222"));
        assertNull(config.getCurrentUser().phone);

        // The setting is read on each call, not at enable time: turning it off lets the next user
        // keep its phone without calling disable.
        FeatureSettings.hidePhoneSetting.enabled = false;
        config.setCurrentUser(user("333"));
        assertEquals("333", config.getCurrentUser().phone);
    }

    @Test
    public void disableRemovesTheHooks() {
        HidePhone.instance.enable();
        HidePhone.instance.disable();
        UserConfig config = UserConfig.getInstance(0);
        config.setCurrentUser(user("444"));
        assertEquals("444", config.getCurrentUser().phone);
        // Disable removes every hook registered under "HidePhone" and clears the installed flag,
        // so phones pass through unchanged.
        assertEquals(0, HookRegistry.count("HidePhone"));
        assertFalse(HidePhone.installed);
    }
}
