/*
 * Makes and fills the rows of a list. A subclass gives the row count, each row's view type, a
 * holder for a view type and the binding of a holder to a position. attach shows every row in a
 * container, one view per position in order; notifyItemChanged binds that position's row again,
 * so it shows the current state of its item.
 */
package recycler;

import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class RecyclerAdapter {
    private final ArrayList<RecyclerHolder> holders = new ArrayList<>();

    public abstract int getItemCount();

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract void onBindViewHolder(RecyclerHolder holder, int position);

    public abstract RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Replaces whatever parent showed before with the rows.
     */
    public void attach(ViewGroup parent) {
        parent.removeAllViews();
        holders.clear();
        for (int position = 0, n = getItemCount(); position < n; position++) {
            RecyclerHolder holder = onCreateViewHolder(parent, getItemViewType(position));
            holders.add(holder);
            parent.addView(holder.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Does nothing for a position that has no row shown.
     */
    public void notifyItemChanged(int position) {
        if (position >= 0 && position < holders.size()) {
            onBindViewHolder(holders.get(position), position);
        }
    }
}
