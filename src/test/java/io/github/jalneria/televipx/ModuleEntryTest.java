/*
 * The module's start: loaded by the framework stand-in, ModuleEntry records the host and
 * framework fields, waits for the host's application start when the context is not there yet,
 * then opens its preferences and initialises once, enabling exactly the features whose saved
 * setting is on (MessageTimeModifier through either of its two keys).
 */
package io.github.jalneria.televipx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import app.compat.AppCompatHelper;
import app.hook.HookRegistry;

import hookframework.HookFramework;

import io.github.jalneria.televipx.features.ghostMode.HidePhone;
import io.github.jalneria.televipx.features.messages.MessageTimeModifier;
import io.github.jalneria.televipx.features.stories.DisableStories;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.ApplicationLoader;

@RunWith(RobolectricTestRunner.class)
public class ModuleEntryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same absolute path is passed to the framework and compared with
     * AppCompatHelper.modulePath after loading.
     */
    private final String modulePath = new File("target/resources.ap_").getAbsolutePath();

    @Before
    public void setUp() {
        // Only HidePhone and ShowDeletedMarker are stored as on, so after start HidePhone and
        // MessageTimeModifier must be enabled and DisableStories must stay off.
        app.getSharedPreferences(ModuleEntry.PREFS_NAME, 0).edit().clear()
                .putBoolean("HidePhone", true).putBoolean("ShowDeletedMarker", true).commit();
        // With no host context and no local preferences, load sees a host that has not started yet
        // and has to wait for ApplicationLoader.start.
        ApplicationLoader.applicationContext = null;
        AppCompatHelper.appContext = null;
        AppCompatHelper.localPrefs = null;
        // disableAll also runs after each test; calling it here removes hooks a previous test may
        // have left before this one loads.
        disableAll();
    }

    @After
    public void disableAll() {
        HidePhone.instance.disable();
        MessageTimeModifier.instance.disable();
        DisableStories.INSTANCE.disable();
    }

    private HookFramework.Framework load(SharedPreferences remote) throws Exception {
        return HookFramework.load("io.github.jalneria.televipx.ModuleEntry", "org.telegram.messenger",
                getClass().getClassLoader(), modulePath, remote);
    }

    @Test
    public void startsOnceTheHostHasStarted() throws Exception {
        SharedPreferences remote = app.getSharedPreferences("remote", 0);
        // The generation is read before loading so the test can require that one load raises it by
        // exactly one.
        int generation = HookRegistry.generation;
        HookFramework.Framework framework = load(remote);

        assertSame(getClass().getClassLoader(), AppCompatHelper.appClassLoader);
        assertEquals("org.telegram.messenger", AppCompatHelper.hostPackageName);
        assertSame(remote, AppCompatHelper.remotePrefs);
        assertEquals(modulePath, AppCompatHelper.modulePath);
        assertSame(framework, HookRegistry.module);
        assertEquals(generation + 1, HookRegistry.generation);
        // Before the host starts the module has not opened its preferences or installed anything,
        // which shows it is waiting.
        assertNull(AppCompatHelper.localPrefs);
        assertFalse(HidePhone.installed);

        ApplicationLoader.start(app);
        assertTrue(AppCompatHelper.localPrefs.getBoolean("HidePhone", false));
        assertTrue(HidePhone.installed);
        assertTrue(MessageTimeModifier.enabled);
        assertFalse(DisableStories.hooked);

        // HidePhone is disabled by hand and the host started a second time; it staying off proves
        // the module initialises only once, and no hook left under "ModuleEntry" proves the wait
        // was removed.
        HidePhone.instance.disable();
        ApplicationLoader.start(app);
        assertFalse(HidePhone.installed);
        assertEquals(0, HookRegistry.count("ModuleEntry"));
    }

    @Test
    public void startsAtOnceWhenTheHostIsRunning() throws Exception {
        // The host is already running, so initialisation happens during load itself and no waiting
        // hook is ever left behind.
        ApplicationLoader.start(app);
        load(null);
        assertTrue(HidePhone.installed);
        assertEquals(0, HookRegistry.count("ModuleEntry"));
    }
}
