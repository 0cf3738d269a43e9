/*
 * Reflection on host objects by member name. Fields and methods are searched from the object's
 * class up through its superclasses and made accessible. A call picks the overload whose parameter
 * count matches and whose parameter types accept the arguments, a primitive parameter taking its
 * boxed value and null fitting any reference parameter; when several fit, the most specific wins.
 * A member that does not exist throws (NoSuchFieldError / NoSuchMethodError).
 */
package app.hook;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ReflectHelper {

    private ReflectHelper() {
    }

    /**
     * The overloads are searched on the runtime class of target, so a null target throws a
     * NullPointerException before any lookup. A static method with a fitting signature can also be
     * chosen.
     */
    public static Object invokeMethod(Object target, String name, Object... args) {
        return invoke(findMethodBestMatch(target.getClass(), name, false, args), target, args);
    }

    /**
     * Only static methods are candidates, and null is passed as the receiver.
     */
    public static Object invokeStaticMethod(Class<?> cls, String name, Object... args) {
        return invoke(findMethodBestMatch(cls, name, true, args), null, args);
    }

    /**
     * Only the constructors declared by cls itself are searched, not those of its superclasses;
     * the overload is picked by the same fitting rules as methods.
     */
    public static Object newInstance(Class<?> cls, Object... args) {
        Constructor<?> best = null;
        for (Constructor<?> c : cls.getDeclaredConstructors()) {
            if (accepts(c.getParameterTypes(), args) && (best == null || moreSpecific(c, best))) {
                best = c;
            }
        }
        if (best == null) {
            throw new NoSuchMethodError(cls.getName() + "#<init>(" + args.length + " args)");
        }
        best.setAccessible(true);
        try {
            return best.newInstance(args);
        } catch (InvocationTargetException e) {
            // The exception thrown inside the constructor is passed on unwrapped when it is
            // unchecked.
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            // Other reflective failures, such as InstantiationException for an abstract class, are
            // wrapped unchecked.
            throw new RuntimeException(e);
        }
    }

    public static Object getObjectField(Object obj, String name) {
        try {
            // For a primitive field, Field.get returns the boxed value.
            return findField(obj.getClass(), name).get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static void setObjectField(Object obj, String name, Object value) {
        try {
            findField(obj.getClass(), name).set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static int getIntField(Object obj, String name) {
        try {
            // Field.getInt accepts int fields and the narrower byte, short and char fields; a long
            // field throws IllegalArgumentException.
            return findField(obj.getClass(), name).getInt(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    /**
     * An int field is widened to long.
     */
    public static long getLongField(Object obj, String name) {
        try {
            // Byte, short and char fields widen too; float, double and boolean fields throw
            // IllegalArgumentException.
            return findField(obj.getClass(), name).getLong(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static void setIntField(Object obj, String name, int value) {
        try {
            // Field.setInt widens the value, so long, float and double fields can also be set this
            // way.
            findField(obj.getClass(), name).setInt(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static int getStaticIntField(Class<?> cls, String name) {
        try {
            return findField(cls, name).getInt(null);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static Object getStaticObjectField(Class<?> cls, String name) {
        try {
            return findField(cls, name).get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    /**
     * The first field of that name from cls up through its superclasses, made accessible.
     */
    public static Field findField(Class<?> cls, String name) {
        // A subclass field hides a superclass field of the same name, because the subclass is
        // searched first; interfaces are not searched.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldError(cls.getName() + "#" + name);
    }

    /**
     * The method with exactly these parameter types, declared on cls or a superclass.
     */
    public static Method findExactMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        // The types must match exactly: an int parameter is found only with int.class, not
        // Integer.class.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodError(cls.getName() + "#" + name);
    }

    /**
     * Every overload with this name on the whole class chain is a candidate; each fitting one is
     * compared against the best so far.
     */
    private static Method findMethodBestMatch(Class<?> cls, String name, boolean staticOnly, Object[] args) {
        Method best = null;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || (staticOnly && !Modifier.isStatic(m.getModifiers()))) {
                    continue;
                }
                // A subclass's method is met first, so an overridden one in a superclass with the
                // same parameters never replaces it.
                if (accepts(m.getParameterTypes(), args) && (best == null || moreSpecific(m, best))) {
                    best = m;
                }
            }
        }
        if (best == null) {
            // The message gives only the argument count, because no types were fixed by the
            // caller.
            throw new NoSuchMethodError(cls.getName() + "#" + name + "(" + args.length + " args)");
        }
        best.setAccessible(true);
        return best;
    }

    private static Object invoke(Method m, Object target, Object[] args) {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    /**
     * The return type lets callers write "throw rethrow(...)" so the compiler sees the path end.
     * Unchecked causes are thrown here directly, and only a checked cause comes back wrapped.
     */
    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException(cause);
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // A null argument fits any reference parameter but no primitive one. There is no
            // widening: an Integer argument fails a long parameter, because
            // Long.isInstance(Integer) is false. For example, args {null, 3} fit (String, int) but
            // not (int, int).
            if (args[i] == null ? params[i].isPrimitive() : !box(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every parameter of a is assignable to the matching parameter of b, and they differ.
     */
    private static boolean moreSpecific(Executable a, Executable b) {
        Class<?>[] pa = a.getParameterTypes();
        Class<?>[] pb = b.getParameterTypes();
        boolean differs = false;
        for (int i = 0; i < pa.length; i++) {
            // For example, (String) against (Object): Object is assignable from String and the
            // types differ, so the result is true; reversed it is false. Identical lists return
            // false, so the candidate found first stays.
            if (!box(pb[i]).isAssignableFrom(box(pa[i]))) {
                return false;
            }
            // Parameter counts are equal here, because both candidates already passed accepts for
            // the same args.
            differs |= pa[i] != pb[i];
        }
        return differs;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == char.class) {
            return Character.class;
        }
        // Only void.class can reach this point, since the eight other primitive types are handled
        // above.
        return Void.class;
    }
}
