/*
 * One call of a hooked host method as a HookCallback sees it: the arguments (the same array the
 * host method gets, so writing an element changes what it receives), the object the method runs
 * on (null for a static method) and, after the method, its result. setResult in beforeMethod
 * skips the host method, which then returns the given value; in afterMethod it replaces the
 * result.
 */
package callback;

import hookframework.HookFramework;

public final class HookParam {
    public final Object[] args;
    public final Object thisObject;
    public Object result;
    private final HookFramework.Call call;

    public HookParam(HookFramework.Call call) {
        this.call = call;
        this.args = call.args;
        this.thisObject = call.thisObject;
        this.result = call.getResult();
    }

    public void setResult(Object value) {
        result = value;
        call.setResult(value);
    }
}
