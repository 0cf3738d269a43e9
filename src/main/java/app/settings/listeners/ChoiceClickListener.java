/*
 * Stores the index chosen in one of two fixed choice dialogs and redraws the settings row that
 * opened it. kind picks the preference: 0 writes "DownloadSpeedMode" and any other value writes
 * "DeletedMarkerStyle". Both branches then fetch the list's holder and notify its adapter for
 * position.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.compat.AppCompatHelper;

import io.github.jalneria.televipx.settings.controller.SettingsController;

import cells.SettingsHolder;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    /**
     * Set by SettingsClickListener to 0 or 1; the second branch is the default, so any non-zero
     * kind writes DeletedMarkerStyle.
     */
    public final int kind;
    public final SettingsController controller;
    public final int position;

    public ChoiceClickListener(SettingsController controller, int pos, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.position = pos;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsHolder cogsRefreshViewHolder;
        switch (this.kind) {
            case 0: {
                // which is the index of the dialog item, so choosing the second option stores 1.
                AppCompatHelper.putIntPref("DownloadSpeedMode", which);
                cogsRefreshViewHolder = controller.activity.list.getHolder().holder;
                // A null holder skips only the redraw; the choice was already stored on the line
                // above.
                if (cogsRefreshViewHolder != null) {
                    cogsRefreshViewHolder.adapter.notifyItemChanged(this.position);
                }
                break;
            }
            default: {
                // Reached for every kind other than 0, with the same store-then-redraw order as
                // the first branch.
                AppCompatHelper.putIntPref("DeletedMarkerStyle", which);
                cogsRefreshViewHolder = controller.activity.list.getHolder().holder;
                if (cogsRefreshViewHolder != null) {
                    cogsRefreshViewHolder.adapter.notifyItemChanged(this.position);
                }
                break;
            }
        }
    }
}
