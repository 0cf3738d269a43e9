/*
 * Places the module's hooks through the framework handle in HookRegistry.module. hookNamed takes
 * the host class, the method name and, as trailing arguments, the parameter types followed by the
 * callback; an Object[] passed alone is that whole list (ParamResolver.resolveArgs builds one).
 * It hooks exactly the overload with those parameter types, the no-argument one when none are
 * given. Each placed hook is recorded in HookRegistry under the callback's group; a hook that
 * cannot be placed (class or method missing, no framework) is counted in HookRegistry.stats and
 * the error is thrown on to the caller. A callback that throws during a call is logged and
 * counted, and the host method goes on as if the callback had not run.
 */
package televip.hook;

import app.hook.HookRegistry;
import app.hook.ReflectHelper;

import app.televip.util.TelevipUtils;

import callback.HookCallback;
import callback.HookParam;

import hookframework.HookFramework;

import java.lang.reflect.Method;

import logging.Logger;

public final class HookInstaller {

    private HookInstaller() {
    }

    /**
     * flag is false at every call site and changes nothing here.
     */
    public static void hookNamed(Class<?> cls, String methodName, boolean flag, Object... paramTypesAndCallback) {
        HookCallback callback = (HookCallback) paramTypesAndCallback[paramTypesAndCallback.length - 1];
        try {
            Class<?>[] types = new Class<?>[paramTypesAndCallback.length - 1];
            for (int i = 0; i < types.length; i++) {
                types[i] = (Class<?>) paramTypesAndCallback[i];
            }
            place(ReflectHelper.findExactMethod(cls, methodName, types), callback);
        } catch (RuntimeException | Error e) {
            HookRegistry.recordFailure(callback.tag);
            throw e;
        }
    }

    /**
     * Hooks the no-argument method of each key, with the key resolved as a MessagesController
     * method name; all of them share the callback.
     */
    public static void hookMessagesController(Class<?> cls, String[] methodKeys, HookCallback callback) {
        for (String key : methodKeys) {
            hookNamed(cls, TelevipUtils.resolveMethodName("MessagesController", key), false, callback);
        }
    }

    private static void place(Method method, HookCallback callback) {
        HookFramework.Framework framework = HookRegistry.module;
        if (framework == null) {
            throw new IllegalStateException("hook framework not attached");
        }
        HookFramework.Unhooker unhooker = framework.hook(method, new HookFramework.Hooker() {
            @Override
            public void before(HookFramework.Call call) {
                try {
                    callback.beforeMethod(new HookParam(call));
                } catch (Throwable t) {
                    Logger.log(t);
                    HookRegistry.recordFailure(callback.tag);
                }
            }

            @Override
            public void after(HookFramework.Call call) {
                try {
                    callback.afterMethod(new HookParam(call));
                } catch (Throwable t) {
                    Logger.log(t);
                    HookRegistry.recordFailure(callback.tag);
                }
            }
        });
        HookRegistry.register(new HookRegistry.ActiveHook(HookRegistry.groupOf(callback), unhooker));
    }
}
