/*
 * A row holder of a settings list, as the code that reads a row's cell sees it. The module's own
 * holders are RecyclerHolders; a holder of another kind is read through its cell fields by name.
 */
package recycler;

public interface ItemHolder {
}
