/*
 * ReflectHelper's rules: overload choice by argument count, boxing and specificity, null fitting
 * any reference parameter, members found up the class chain, missing members throwing.
 */
package app.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ReflectHelperTest {

    /**
     * Base's private m(Object) and private field can be reached from a Derived instance only by
     * searching the superclass.
     */
    static class Base {
        private int count = 7;

        private String m(Object o) {
            return "Object";
        }
    }

    static class Derived extends Base {
        private String m(int i) {
            return "int";
        }

        private String m(String s) {
            return "String";
        }

        private String m(int i, Object o) {
            return "int,Object";
        }
    }

    @Test
    public void picksOverloadByBoxingSpecificityAndNull() {
        Derived d = new Derived();
        // The boxed Integer 5 selects m(int) over Base's m(Object).
        assertEquals("int", ReflectHelper.invokeMethod(d, "m", 5));
        assertEquals("String", ReflectHelper.invokeMethod(d, "m", "x"));
        // A null argument fits both m(String) and m(Object), and the more specific m(String) is
        // chosen.
        assertEquals("String", ReflectHelper.invokeMethod(d, "m", (Object) null));
        // A Long does not fit m(int), so the call falls back to Base's m(Object).
        assertEquals("Object", ReflectHelper.invokeMethod(d, "m", 5L));
        // An explicit Object[] spreads into two arguments, and null fills the Object parameter.
        assertEquals("int,Object", ReflectHelper.invokeMethod(d, "m", new Object[]{1, null}));
        // The int field 7 is read through getLongField and comes back widened to 7L.
        assertEquals(7L, ReflectHelper.getLongField(d, "count"));
    }

    @Test
    public void missingMembersThrow() {
        Derived d = new Derived();
        // Three arguments match no overload, so the call throws NoSuchMethodError.
        assertThrows(NoSuchMethodError.class, () -> ReflectHelper.invokeMethod(d, "m", 1, 2, 3));
        assertThrows(NoSuchFieldError.class, () -> ReflectHelper.getObjectField(d, "absent"));
        // No m is declared with exactly a long parameter, so the lookup throws even though
        // m(Object) could accept a boxed long.
        assertThrows(NoSuchMethodError.class, () -> ReflectHelper.findExactMethod(Derived.class, "m", long.class));
    }
}
