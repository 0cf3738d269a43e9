/*
 * A click listener whose work is chosen by a kind number, with one argument. Kind 5 expands or
 * collapses the settings screen's info text (the argument is its TextView) between two lines and
 * its full length, keeping SettingsAdapter.infoExpanded in step. Kind 6 shows or hides the child
 * rows of an expandable settings group (the argument is its CheckListView) with a height
 * animation, and colours the group's dot with the accent colour while it is open. Kind 8 is the
 * ghost-mode badge of an open chat (the argument wraps the chat screen): it opens the chat's
 * privacy dialog, whose save shows or hides the badge again for the new profile.
 */
package com.google.android.material.datepicker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.compat.AppCompatHelper;
import app.status.ColorDotDrawable;
import app.televip.util.TelevipUtils;
import app.ui.cells.CheckListView;
import app.ui.toggle.TelegramReflector;

import io.github.jalneria.televipx.features.privacy.PerChatPrivacyDialog;
import io.github.jalneria.televipx.features.privacy.PerChatPrivacyManager;
import io.github.jalneria.televipx.settings.ui.SettingsAdapter;

public final class KindClickListener implements View.OnClickListener {
    public final int kind;
    public final Object arg;

    public KindClickListener(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 5: {
                TextView tv = (TextView) arg;
                if (tv.getMaxLines() == 2) {
                    tv.setMaxLines(Integer.MAX_VALUE);
                    tv.setEllipsize(null);
                    SettingsAdapter.infoExpanded = true;
                } else {
                    tv.setMaxLines(2);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    SettingsAdapter.infoExpanded = false;
                }
                break;
            }
            case 6: {
                CheckListView list = (CheckListView) arg;
                View container = list.container;
                if (container.getVisibility() == View.GONE) {
                    list.expanded = true;
                    container.getLayoutParams().height = 0;
                    container.setVisibility(View.VISIBLE);
                    container.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    list.animateHeight(0, container.getMeasuredHeight());
                } else {
                    list.expanded = false;
                    list.animateHeight(container.getHeight(), 0);
                }
                list.icon.setImageDrawable(new ColorDotDrawable(list.expanded
                        ? TelevipUtils.getAccentColor() : TelevipUtils.getSecondaryTextColor()));
                break;
            }
            case 8: {
                TelegramReflector chat = (TelegramReflector) arg;
                Activity activity = AppCompatHelper.getActivity();
                PerChatPrivacyDialog.showChatPrivacyDialog(activity, PerChatPrivacyManager.currentUserId(),
                        chat.getDialogId(), () -> PerChatPrivacyDialog.addGhostModeBadge(chat));
                break;
            }
        }
    }
}
