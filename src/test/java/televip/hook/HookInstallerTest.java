/*
 * HookInstaller's rules through host stand-in methods: a result set before the method skips it,
 * no parameter types hook only the no-argument overload, a missing exact overload throws and is
 * counted, and unhookAll removes only the named group.
 */
package televip.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.hook.HookRegistry;

import callback.HookCallback;
import callback.HookParam;

import hookframework.TestFrameworks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Stories.StoriesController;

@RunWith(RobolectricTestRunner.class)
public class HookInstallerTest {

    @Before
    public void attach() {
        TestFrameworks.attach();
    }

    @After
    public void detach() {
        // HookRegistry.count("HookInstallerTest") below counts the hooks installed by these tests,
        // and this call removes them.
        HookRegistry.unhookAll("HookInstallerTest");
    }

    @Test
    public void resultSetBeforeSkipsTheMethod() {
        HookInstaller.hookNamed(UserConfig.class, "setCurrentUser", false, TLRPC.User.class,
                new HookCallback("test:UserConfig#setCurrentUser") {
                    @Override
                    public void beforeMethod(HookParam param) {
                        // Setting a result in the before phase skips setCurrentUser's body. The
                        // user is never stored, so getCurrentUser() returns null.
                        param.setResult(null);
                    }
                });
        UserConfig config = new UserConfig();
        config.setCurrentUser(new TLRPC.User());
        assertNull(config.getCurrentUser());
    }

    @Test
    public void noTypesHooksTheNoArgOverloadAndUnhookAllTakesTheGroup() {
        // No parameter types are given, so only the no-argument hasStories() is hooked.
        HookInstaller.hookNamed(StoriesController.class, "hasStories", false, new HookCallback("test:hasStories") {
            @Override
            public void beforeMethod(HookParam param) {
                param.setResult(false);
            }
        });
        StoriesController stories = new StoriesController();
        stories.dialogsWithStories.add(5L);
        assertFalse(stories.hasStories());
        // The hasStories(long) overload is untouched and returns true for dialog 5.
        assertTrue(stories.hasStories(5L));
        assertEquals(1, HookRegistry.count("HookInstallerTest"));

        // Unhooking a different group leaves this test's hook in place.
        HookRegistry.unhookAll("HidePhone");
        assertFalse(stories.hasStories());
        HookRegistry.unhookAll("HookInstallerTest");
        // With its group unhooked, hasStories() runs its own body again and returns true, because
        // dialogsWithStories is not empty.
        assertTrue(stories.hasStories());
        assertEquals(0, HookRegistry.count("HookInstallerTest"));
    }

    @Test
    public void missingExactOverloadThrowsAndIsCounted() {
        // StoriesController has no hasStories(int), so hookNamed throws NoSuchMethodError.
        assertThrows(NoSuchMethodError.class, () -> HookInstaller.hookNamed(StoriesController.class, "hasStories",
                false, int.class, new HookCallback("test:hasStories(int)")));
        // The failure is recorded under the callback's name in HookRegistry.stats, and no hook is
        // added to the group.
        assertEquals(1, HookRegistry.stats.get("test:hasStories(int)").failureCount.get());
        assertEquals(0, HookRegistry.count("HookInstallerTest"));
    }
}
