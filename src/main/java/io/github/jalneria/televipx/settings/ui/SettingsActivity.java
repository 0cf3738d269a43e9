/*
 * The module's settings screen. At the top a status card tells whether the hooking framework is
 * attached, how many hooks are placed, whether ghost mode is on and how many switches are on; the
 * rows of FeatureSettings.settings follow, made and filled by a ListAdapter. The whole screen
 * scrolls as one. While the screen exists, the controller registered by setController points at
 * it; the adapter stays reachable as list.getHolder().holder.adapter, so a dialog opened from a
 * row can redraw that row.
 */
package io.github.jalneria.televipx.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.backup.FeatureSettings;
import app.backup.SettingItem;
import app.compat.AppCompatHelper;
import app.hook.HookRegistry;
import app.televip.util.TelevipUtils;

import cells.SettingsHolder;

import hookframework.HookFramework;

import io.github.jalneria.televipx.settings.adapter.ListAdapter;
import io.github.jalneria.televipx.settings.controller.SettingsController;

import locale.LocaleStrings;

public class SettingsActivity extends Activity {
    private static volatile SettingsController controller;

    public StatusCard statusCard;
    public SettingsList list;

    public static void setController(SettingsController c) {
        controller = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controller is read once into a local, so the adapter and the registration below use
        // the same instance even if setController runs while the screen is being built.
        super.onCreate(savedInstanceState);
        SettingsController c = controller;
        // The adapter gets its context and controller before attach, so it has them when it fills
        // the rows; with no controller set, it receives null.
        ListAdapter adapter = new ListAdapter();
        adapter.context = this;
        adapter.controller = c;

        statusCard = new StatusCard(this);
        list = new SettingsList(this, statusCard);
        // The holder is set before attach, so list.getHolder().holder.adapter already works while
        // the rows are being made.
        list.holder = new SettingsHolder(adapter);
        adapter.attach(list.rows);
        setContentView(list);
        // Until this call the status card body is empty; it is filled only here, once the list is
        // built.
        statusCard.refresh();
        if (c != null) {
            c.activity = this;
        }
    }

    @Override
    protected void onDestroy() {
        SettingsController c = controller;
        // The reference is cleared only while it still points at this instance, so a newer screen
        // that registered itself is not unlinked when an older one is destroyed.
        if (c != null && c.activity == this) {
            c.activity = null;
        }
        super.onDestroy();
    }

    /**
     * The scrolling list: the status card, then the rows.
     */
    public static final class SettingsList extends ScrollView {
        /**
         * This is the single child of the ScrollView, which can hold only one, so the card and
         * rows are wrapped together.
         */
        public final LinearLayout content;
        /**
         * The adapter puts its row views here through attach.
         */
        public final LinearLayout rows;
        /**
         * This field is set by onCreate after construction, so it is null inside the constructor.
         */
        public SettingsHolder holder;

        public SettingsList(Context context, StatusCard card) {
            super(context);
            setBackgroundColor(TelevipUtils.getSurfaceColor());
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The same 12 dp is used around the card and on the left, right and bottom of the
            // rows, so the rows line up with the card's edges; the rows get no top padding because
            // the card's bottom margin already makes the gap.
            int margin = AppCompatHelper.dpToPx(12);
            cardParams.setMargins(margin, margin, margin, margin);
            content.addView(card, cardParams);
            rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            rows.setPadding(margin, 0, margin, margin);
            content.addView(rows, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        /**
         * The list keeps its adapter's holder itself.
         */
        public SettingsList getHolder() {
            // Returning the list itself lets callers reach the adapter as
            // list.getHolder().holder.adapter.
            return this;
        }
    }

    public static final class StatusCard extends LinearLayout {
        public final TextView body;

        public StatusCard(Context context) {
            super(context);
            setOrientation(VERTICAL);
            int pad = AppCompatHelper.dpToPx(16);
            setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(TelevipUtils.getCardBackgroundColor());
            bg.setCornerRadius(AppCompatHelper.dpToPx(12));
            setBackground(bg);
            TextView title = new TextView(context);
            title.setTextSize(18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(TelevipUtils.getAccentColor());
            title.setText(LocaleStrings.get("ModuleSettings"));
            addView(title);
            body = new TextView(context);
            body.setTextSize(14);
            body.setTextColor(TelevipUtils.getPrimaryTextColor());
            addView(body);
        }

        /**
         * Reads the framework, the hooks and the switches again.
         */
        public void refresh() {
            // The module is read once; null means no hooking framework is attached, and the body
            // then shows the not-attached text.
            HookFramework.Framework framework = HookRegistry.module;
            int on = 0;
            int total = 0;
            // A switch counts once and each child of a group counts once; other kinds are not
            // counted. For example, an enabled switch plus a group of three children with one
            // enabled gives on 2 and total 4.
            for (SettingItem item : FeatureSettings.settings) {
                if (item.kind == SettingItem.TYPE_SWITCH) {
                    total++;
                    if (item.enabled) on++;
                } else if (item.kind == SettingItem.TYPE_GROUP) {
                    for (Object child : item.items) {
                        total++;
                        if (((SettingItem) child).enabled) on++;
                    }
                }
            }
            // The hook count is the size of activeHooks when refresh runs; the card does not
            // update by itself, so refresh must be called again to show later changes.
            body.setText((framework != null
                    ? LocaleStrings.format("StatusFramework", framework.getFrameworkName(), framework.getFrameworkVersion())
                    : LocaleStrings.get("StatusNotAttached"))
                    + "\n" + LocaleStrings.format("StatusHooks", HookRegistry.activeHooks.size())
                    + "\n" + LocaleStrings.format("StatusGhostMode", LocaleStrings.get(FeatureSettings.isEnabled() ? "On" : "Off"))
                    + "\n" + LocaleStrings.format("StatusSwitches", on, total));
        }
    }
}
