/*
 * Wraps a text selection ActionMode.Callback for API 27 and below (see
 * AppCompatHelper.wrapCustomSelectionActionModeCallback); every call goes to the wrapped callback.
 * The text view it serves is not needed for that, so it is not kept.
 */
package textcompat;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class SelectionCallbackWrapper implements ActionMode.Callback {
    public final ActionMode.Callback callback;

    public SelectionCallbackWrapper(ActionMode.Callback callback, TextView textView) {
        this.callback = callback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return callback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return callback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return callback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        callback.onDestroyActionMode(mode);
    }
}
