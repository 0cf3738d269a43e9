/*
 * One entry of a future's listener list, named by AppCompatHelper.canHandleAction. Only the type
 * is needed: nothing in the module builds one.
 */
package future;

public class ListenerNode {
}
