/*
 * Stand-in for the method-hooking framework that loads the module into the host app (the real
 * framework is not available here). load() calls the module's entry for the host package and hands
 * it a Framework handle: the module archive's path, the remote preferences, the framework's name,
 * version, API level and properties, and hook(). A host method that can be hooked passes its call
 * through call(): the before-hookers run first (a result set there skips the method), then the
 * method, then the after-hookers, which see and may replace the result. Unhooking removes a hooker.
 */
package hookframework;

import android.content.SharedPreferences;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HookFramework {

    /** Capability bit reported by getFrameworkProperties(): remote preferences are there. */
    public static final long PROP_CAP_REMOTE = 2L;

    static final Map<Member, List<Hooker>> hooks = new ConcurrentHashMap<>();

    private HookFramework() {
    }

    /** Implemented by the module's entry class; called once for the host package. */
    public interface Module {
        void onPackageLoaded(Framework framework, String packageName, ClassLoader classLoader);
    }

    /** Runs around a hooked method; either phase may be left out. */
    public interface Hooker {
        default void before(Call call) {
        }

        default void after(Call call) {
        }
    }

    public interface Unhooker {
        void unhook();
    }

    /** The host code the framework wraps: the hooked method's own body. */
    public interface Original {
        Object run(Object[] args) throws Throwable;
    }

    /** One call of a hooked method, as the hookers see it. */
    public static final class Call {
        public final Object thisObject;
        public final Object[] args;
        Object result;
        Throwable throwable;
        boolean skipped;

        Call(Object thisObject, Object[] args) {
            this.thisObject = thisObject;
            this.args = args;
        }

        public Object getResult() {
            return result;
        }

        /** In the before phase this skips the method, which then returns the given value. */
        public void setResult(Object value) {
            result = value;
            throwable = null;
            skipped = true;
        }
    }

    /** The handle the module keeps. */
    public static final class Framework {
        private final String modulePath;
        private final SharedPreferences remotePreferences;

        Framework(String modulePath, SharedPreferences remotePreferences) {
            this.modulePath = modulePath;
            this.remotePreferences = remotePreferences;
        }

        public String getFrameworkName() {
            return "HookFramework stand-in";
        }

        public String getFrameworkVersion() {
            return "1.0";
        }

        public long getFrameworkVersionCode() {
            return 1L;
        }

        public int getApiVersion() {
            return 102;
        }

        public long getFrameworkProperties() {
            return remotePreferences != null ? PROP_CAP_REMOTE : 0L;
        }

        public String getModulePath() {
            return modulePath;
        }

        /** Null when the framework was started without remote preferences. */
        public SharedPreferences getRemotePreferences() {
            return remotePreferences;
        }

        public Unhooker hook(Member method, Hooker hooker) {
            List<Hooker> list = hooks.computeIfAbsent(method, m -> new CopyOnWriteArrayList<>());
            list.add(hooker);
            return () -> list.remove(hooker);
        }
    }

    /**
     * Loads the module: creates its entry class and calls it for the host package. Returns the
     * handle that was given to the module.
     */
    public static Framework load(String entryClassName, String packageName, ClassLoader classLoader,
                                 String modulePath, SharedPreferences remotePreferences) throws Exception {
        Framework framework = new Framework(modulePath, remotePreferences);
        Module module = (Module) Class.forName(entryClassName, true, classLoader).getDeclaredConstructor().newInstance();
        module.onPackageLoaded(framework, packageName, classLoader);
        return framework;
    }

    /**
     * Called by a hookable host method with its own body as original. owner, name and
     * parameterTypes name the declared method.
     */
    public static Object call(Class<?> owner, Object thisObject, String name, Class<?>[] parameterTypes,
                              Object[] args, Original original) {
        Method method;
        try {
            method = owner.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        List<Hooker> list = hooks.get(method);
        try {
            if (list == null || list.isEmpty()) {
                return original.run(args);
            }
            Call call = new Call(thisObject, args);
            Object[] snapshot = list.toArray();
            for (Object h : snapshot) {
                ((Hooker) h).before(call);
                if (call.skipped) {
                    break;
                }
            }
            if (!call.skipped) {
                try {
                    call.result = original.run(call.args);
                } catch (Throwable t) {
                    call.throwable = t;
                }
            }
            for (int i = snapshot.length - 1; i >= 0; i--) {
                ((Hooker) snapshot[i]).after(call);
            }
            if (call.throwable != null) {
                throw call.throwable;
            }
            return call.result;
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
