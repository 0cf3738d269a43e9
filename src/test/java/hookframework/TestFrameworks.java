/*
 * Test support: a framework handle without loading a module, for tests that place hooks directly.
 */
package hookframework;

public final class TestFrameworks {

    private TestFrameworks() {
    }

    public static HookFramework.Framework create() {
        return new HookFramework.Framework(null, null);
    }
}
