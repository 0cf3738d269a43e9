/*
 * A row holder of the module's settings list, as a row's click listener keeps it. Every
 * RecyclerHolder is one.
 */
package cells;

import recycler.ItemHolder;

public interface SettingsCellView extends ItemHolder {
}
