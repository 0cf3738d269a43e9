/*
 * A plain dialog button listener that runs the callback on click; used when the host's own button
 * listener interface cannot be found.
 */
package confirm;

import android.content.DialogInterface;

public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final ConfirmCallback callback;

    public ConfirmListener(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onSave();
    }
}
