/*
 * Stand-in for the host app's org.telegram.ui.ActionBar.AlertDialog: a real Android dialog. Its
 * Builder sets title, message, a custom view and up to three buttons, each with the host's button
 * listener (OnButtonClickListener, may be null), which gets the dialog and the button pressed;
 * every button closes the dialog. getDismissRunnable gives a runnable that closes it.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    public interface OnButtonClickListener {
        void onClick(AlertDialog dialog, int which);
    }

    /**
     * progressStyle is the host's spinner style; 0 is a plain dialog, the only kind made here.
     */
    public AlertDialog(Context context, int progressStyle) {
        super(context);
    }

    public static class Builder {
        public final AlertDialog alertDialog;

        public Builder(Context context) {
            alertDialog = new AlertDialog(context, 0);
        }

        public Builder setTitle(CharSequence title) {
            alertDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            alertDialog.setMessage(message);
            return this;
        }

        public Builder setView(View view) {
            alertDialog.setView(view);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnButtonClickListener listener) {
            return setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        }

        public Builder setNeutralButton(CharSequence text, OnButtonClickListener listener) {
            return setButton(DialogInterface.BUTTON_NEUTRAL, text, listener);
        }

        public Builder setNegativeButton(CharSequence text, OnButtonClickListener listener) {
            return setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        }

        private Builder setButton(int which, CharSequence text, OnButtonClickListener listener) {
            alertDialog.setButton(which, text, (dialog, button) -> {
                if (listener != null) {
                    listener.onClick(alertDialog, button);
                }
            });
            return this;
        }

        public AlertDialog create() {
            return alertDialog;
        }

        public AlertDialog show() {
            alertDialog.show();
            return alertDialog;
        }

        public Runnable getDismissRunnable() {
            return alertDialog::dismiss;
        }
    }
}
