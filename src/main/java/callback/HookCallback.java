/*
 * What the module runs around a hooked host method. A subclass overrides beforeMethod, which runs
 * before the host's own code (setting a result there skips that code), or afterMethod, which runs
 * after it and sees the result; the one not overridden does nothing. The tag names the hook in
 * the registry and in the log, e.g. "ghost:HidePhone#getCurrentUser". One callback may be placed
 * on several methods.
 */
package callback;

public class HookCallback {
    public final String tag;

    public HookCallback(String tag) {
        this.tag = tag;
    }

    public void beforeMethod(HookParam param) {
    }

    public void afterMethod(HookParam param) {
    }
}
