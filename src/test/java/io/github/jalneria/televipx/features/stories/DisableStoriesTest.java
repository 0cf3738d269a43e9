/*
 * DisableStories through the host's MessagesController and StoriesController: the story checks
 * answer false while the setting is on, their own answer when it is off or after disable; on
 * NagramX the per-dialog check is the one hooked.
 */
package io.github.jalneria.televipx.features.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.backup.FeatureSettings;
import app.compat.AppCompatHelper;
import app.hook.HookRegistry;

import hookframework.TestFrameworks;

import io.github.jalneria.televipx.Clients.ClientManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Stories.StoriesController;

@RunWith(RobolectricTestRunner.class)
public class DisableStoriesTest {
    private final MessagesController messages = new MessagesController();
    private final StoriesController stories = new StoriesController();
    /**
     * JUnit builds a new test instance per test, so each test gets fresh host controllers and a
     * fresh user.
     */
    private final TLRPC.User user = new TLRPC.User();
    private String hostPackage;

    @Before
    public void setUp() {
        TestFrameworks.attach();
        // The host package is static and the tests overwrite it, so it is saved here and restored
        // in tearDown.
        hostPackage = AppCompatHelper.hostPackageName;
        DisableStories.INSTANCE.disable();
        // Dialog 1 has stories, so without hooks both hasStories() and hasStories(1L) answer true.
        stories.dialogsWithStories.add(1L);
        FeatureSettings.disableStories.enabled = true;
    }

    @After
    public void tearDown() {
        DisableStories.INSTANCE.disable();
        AppCompatHelper.hostPackageName = hostPackage;
    }

    @Test
    public void storyChecksAnswerFalseWhileSettingOn() {
        // With the default host package the general checks are hooked: all four answer false.
        AppCompatHelper.hostPackageName = "org.telegram.messenger";
        DisableStories.INSTANCE.enable();
        assertFalse(messages.storiesEnabled() || messages.storyEntitiesAllowed()
                || messages.storyEntitiesAllowed(user) || stories.hasStories());

        // The setting is read at each call, so turning it off brings back the controllers' own
        // true answers with hooks still installed.
        FeatureSettings.disableStories.enabled = false;
        assertTrue(messages.storiesEnabled() && messages.storyEntitiesAllowed()
                && messages.storyEntitiesAllowed(user) && stories.hasStories());

        FeatureSettings.disableStories.enabled = true;
        // After disable no hook remains under "DisableStories" and the checks answer for
        // themselves again.
        DisableStories.INSTANCE.disable();
        assertTrue(messages.storiesEnabled() && stories.hasStories());
        assertEquals(0, HookRegistry.count("DisableStories"));
    }

    @Test
    public void onNagramXThePerDialogCheckIsHooked() {
        // On this host hasStories(1L) answers false while hasStories() still answers true, showing
        // only the per-dialog check is hooked.
        AppCompatHelper.hostPackageName = ClientManager.Client.NagramX.packageName;
        DisableStories.INSTANCE.enable();
        assertFalse(stories.hasStories(1L));
        assertTrue(stories.hasStories());
    }
}
