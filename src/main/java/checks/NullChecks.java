/*
 * Parameter checks for code that declares its parameters non-null. A null argument throws a
 * NullPointerException that names the parameter, at the start of the method that received it.
 */
package checks;

public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }
}
