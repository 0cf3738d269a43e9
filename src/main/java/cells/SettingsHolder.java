/*
 * Keeps the adapter of the module's settings list, so a dialog opened from a row can have that row
 * drawn again once its choice is stored.
 */
package cells;

import recycler.RecyclerAdapter;

public final class SettingsHolder {
    public final RecyclerAdapter adapter;

    public SettingsHolder(RecyclerAdapter adapter) {
        this.adapter = adapter;
    }
}
