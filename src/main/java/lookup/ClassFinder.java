/*
 * Finds host classes by their plain name. The name is first resolved for the running client, then
 * loaded without initialisation through the host's class loader (the module's own loader when the
 * host's is not known yet). A class that cannot be found gives null, never an exception.
 */
package lookup;

import app.compat.AppCompatHelper;

import app.televip.util.TelevipUtils;

public final class ClassFinder {

    private ClassFinder() {
    }

    public static Class<?> findClass(String name) {
        ClassLoader loader = AppCompatHelper.appClassLoader;
        return findClass(TelevipUtils.resolveClassName(name), loader != null ? loader : ClassFinder.class.getClassLoader(), false);
    }

    public static Class<?> findClass(String name, ClassLoader loader, boolean initialize) {
        try {
            return Class.forName(name, initialize, loader);
        } catch (Throwable t) {
            return null;
        }
    }
}
