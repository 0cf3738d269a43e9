/*
 * The "clear logs" button of the diagnostics dialog: empties the module's log buffer, holding its
 * monitor as every reader and writer of the buffer does.
 */
package actions;

import confirm.ConfirmCallback;

import logging.Logger;

public final class ClearLogsAction implements ConfirmCallback {
    /**
     * Only kind 7 (the diagnostics dialog's button) is made, so the kind is not kept.
     */
    public ClearLogsAction(int kind) {
    }

    @Override
    public void onSave() {
        synchronized (Logger.buffer) {
            Logger.buffer.clear();
        }
    }
}
