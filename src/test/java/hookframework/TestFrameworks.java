/*
 * Test support: attaches a framework handle to the module without loading it, for tests that place
 * hooks directly, and gives the module fresh local preferences and no remote ones.
 */
package hookframework;

import app.compat.AppCompatHelper;
import app.hook.HookRegistry;

import org.robolectric.RuntimeEnvironment;

public final class TestFrameworks {

    private TestFrameworks() {
    }

    public static void attach() {
        HookRegistry.module = new HookFramework.Framework(null, null);
        AppCompatHelper.localPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", 0);
        AppCompatHelper.localPrefs.edit().clear().commit();
        AppCompatHelper.remotePrefs = null;
    }
}
