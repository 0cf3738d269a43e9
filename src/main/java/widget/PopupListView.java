/*
 * The list shown inside a drop-down popup. AutoScrollListener reads its size, adapter count and
 * visible children to decide whether a touch near an edge can still scroll it.
 */
package widget;

import android.content.Context;
import android.widget.ListView;

public class PopupListView extends ListView {
    public PopupListView(Context context) {
        super(context);
    }
}
