/*
 * One waiting thread of a future's waiter list, named by AppCompatHelper's item callbacks. Only
 * the type is needed: nothing in the module builds one.
 */
package future;

public class WaiterNode {
}
