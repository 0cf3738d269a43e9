/*
 * Holds one row of a RecyclerAdapter's list: the row's view, made once by onCreateViewHolder and
 * filled again by every onBindViewHolder for its position.
 */
package recycler;

import android.view.View;

import cells.SettingsCellView;

public class RecyclerHolder implements SettingsCellView {
    public final View itemView;

    public RecyclerHolder(View itemView) {
        this.itemView = itemView;
    }
}
