/*
 * State of a resolvable future, named by the compare-and-set callbacks of AppCompatHelper. Only
 * the type is needed: nothing in the module builds one.
 */
package future;

public class FutureState {
}
