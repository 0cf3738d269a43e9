/*
 * Presents the feature settings list backed by the shared static FeatureSettings.settings list.
 * The item count and view types come straight from that list, and each item's kind selects one of
 * six row layouts. onCreateViewHolder builds a cell per kind, mostly by reflection on host-app
 * cell classes, and wraps it in a holder that keeps a reference to it. onBindViewHolder fills that
 * cell from the SettingItem at the position, picking texts and values by key, and attaches click
 * and long-click listeners that carry the controller. Both methods must see the same list
 * contents, because the kind read at bind time decides which cell type the holder is treated as.
 */
package io.github.jalneria.televipx.settings.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.KindRunnable;

import com.google.android.material.datepicker.KindClickListener;

import app.backup.FeatureSettings;
import app.backup.SettingItem;
import app.compat.AppCompatHelper;
import app.hook.ReflectHelper;
import app.settings.listeners.SettingsClickListener;
import app.televip.util.TelevipUtils;
import app.ui.cells.CheckListView;
import app.ui.cells.DescriptionView;
import app.ui.cells.LongClickAction;
import app.ui.toggle.TelegramReflector;

import io.github.jalneria.televipx.features.ghostMode.GhostModeExceptions;
import io.github.jalneria.televipx.settings.controller.SettingsController;
import io.github.jalneria.televipx.settings.ui.SettingsAdapter;

import java.util.ArrayList;

import lookup.ClassFinder;

import theme.ThemeResources;

import logging.Logger;

import recycler.RecyclerAdapter;
import recycler.RecyclerHolder;

import locale.LocaleStrings;

public class ListAdapter
        extends RecyclerAdapter {

    /**
     * Context passed to every cell constructor in onCreateViewHolder, so it must be set before the
     * list creates any rows.
     */
    public Context context;
    /**
     * Controller handed to each row's click, long-click and state listeners. It is read once per
     * bind, so a later change reaches only rows bound after it.
     */
    public SettingsController controller;

    @Override
    public final int getItemCount() {
        // Counts rows directly from the shared static list, so changes to that list change the row
        // count without any state held by the adapter.
        return FeatureSettings.settings.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The item's kind is used as the view type: 0 header, 1 text check, 2 text settings, 3
        // shadow section, 4 informational, 5 expandable check. The switches in create and bind use
        // the same numbers.
        return FeatureSettings.settings.get(position).kind;
    }

    @Override
    public final void onBindViewHolder(RecyclerHolder holder, int position) {
        View view = holder.itemView;
        int kind = getItemViewType(position);
        SettingsController adapterCallback = controller;

        // Any failure while binding, such as a missing reflected field or an unexpected holder
        // type, is logged. The row is then left partly bound and gets no listeners, because they
        // are attached at the end of this block.
        try {
            ArrayList<SettingItem> settings = FeatureSettings.settings;
            SettingItem item = settings.get(position);

            boolean showDivider = false;
            // A divider needs a next item, a current row that is not a header, shadow or info row
            // (0, 3, 4), and a next row that is a check, text settings or expandable row (1, 2,
            // 5). Example: a text check (1) followed by a text settings row (2) gets a divider;
            // the same check followed by a shadow (3) does not.
            if (position >= 0 && position < settings.size() - 1) {
                int k1 = settings.get(position).kind;
                int k2 = settings.get(position + 1).kind;
                showDivider = k1 != 0 && k1 != 3 && k1 != 4 && (k2 == 1 || k2 == 5 || k2 == 2);
            }

            switch (kind) {
                case 0: { // HEADER
                    Object hc;
                    // Uses the typed holder's cell when it has one; any other holder type falls
                    // back to a reflected field named headerCell.
                    if (holder instanceof HeaderCellHolder) {
                        hc = ((HeaderCellHolder) holder).cell;
                    } else {
                        hc = ReflectHelper.getObjectField(holder, "headerCell");
                    }
                    // The method name is resolved through TelevipUtils because the cell is a
                    // host-app class reached only by reflection. The item key is turned into
                    // display text through LocaleStrings.
                    ReflectHelper.invokeMethod(hc, TelevipUtils.resolveMethodName("HeaderCell", "setText"), new Object[]{LocaleStrings.get(item.key)});
                    ((View) hc).setBackground(TelevipUtils.createListItemBackground(position, settings, false));
                    break;
                }
                case 1: { // TEXT_CHECK
                    // Wraps the generic holder in SettingsAdapter's TextCheckCellHolder, not this
                    // class's holder of the same name. Its cell provides the setter and text view
                    // calls used below.
                    SettingsAdapter.TextCheckCellHolder tch = new SettingsAdapter.TextCheckCellHolder(holder);

                    String sample = item.sample;
                    String key = item.key;
                    // Choice of the second line: the item's sample text comes first, then a locked
                    // item shows the RestartRequired string, and otherwise the row shows only its
                    // title.
                    if (sample != null) {
                        tch.cell.setTextAndValueAndCheck(LocaleStrings.get(key), item.sample, item.enabled, showDivider);
                    } else if (item.locked) {
                        tch.cell.setTextAndValueAndCheck(LocaleStrings.get(key), LocaleStrings.get("RestartRequired"), item.enabled, showDivider);
                    } else {
                        tch.cell.setTextAndCheck(LocaleStrings.get(key), item.enabled, showDivider);
                    }

                    // Turns off single-line mode and ellipsizing on the title so that a long title
                    // is not cut off with an ellipsis.
                    tch.cell.getTextView().setLines(0);
                    tch.cell.getTextView().setMaxLines(0);
                    tch.cell.getTextView().setSingleLine(false);
                    tch.cell.getTextView().setEllipsize(null);
                    ((View) tch.cell.target).setBackground(TelevipUtils.createListItemBackground(position, settings, true));
                    break;
                }
                case 2: { // TEXT_SETTINGS
                    Object tsc;
                    if (holder instanceof TextSettingsCellHolder) {
                        tsc = ((TextSettingsCellHolder) holder).cell;
                    } else {
                        tsc = ReflectHelper.getObjectField(holder, "textSettingsCell");
                    }

                    // The reflector is pointed at the reflected cell so that setTextAndValue can
                    // be called on it in the branches below.
                    TelegramReflector tsr = new TelegramReflector();
                    tsr.target = tsc;

                    TextView tv = (TextView) ReflectHelper.getObjectField(tsc, TelevipUtils.resolveFieldName("TextSettingsCell", "textView"));
                    // This color stays only for the keys that show a value; the plain-title branch
                    // below sets the text color again.
                    tv.setTextColor(TelevipUtils.getPrimaryTextColor());

                    String key = item.key;
                    // Four keys show a current value next to their title through setTextAndValue;
                    // every other key shows only its title.
                    if (key.equals("Calendar")) {
                        String calValue;
                        // Stored calendar index: 0, 1 and 2 map to the three calendar names, and
                        // any other number passes a null value to the cell.
                        switch (item.loadIntSetting()) {
                            case 0: calValue = LocaleStrings.get("Gregorian"); break;
                            case 1: calValue = LocaleStrings.get("Hijri"); break;
                            case 2: calValue = LocaleStrings.get("Persian"); break;
                            default: calValue = null; break;
                        }
                        tsr.setTextAndValue(LocaleStrings.get(key), calValue, showDivider);
                    } else if (key.equals("GhostExceptions")) {
                        int count = GhostModeExceptions.getCount();
                        String exceptionsValue = LocaleStrings.getQuantityString("GhostExceptionsCount", count);
                        tsr.setTextAndValue(LocaleStrings.get(key), exceptionsValue, showDivider);
                    } else if (key.equals("DownloadSpeedMode")) {
                        // Any stored value other than 1 or 2 is shown as SpeedNormal.
                        int speedMode = AppCompatHelper.getIntPref("DownloadSpeedMode");
                        String speedValue;
                        if (speedMode == 1) speedValue = LocaleStrings.get("SpeedFast");
                        else if (speedMode == 2) speedValue = LocaleStrings.get("SpeedUltra");
                        else speedValue = LocaleStrings.get("SpeedNormal");
                        tsr.setTextAndValue(LocaleStrings.get(key), speedValue, showDivider);
                    } else if (key.equals("DeletedMarkerStyle")) {
                        // Same mapping as the speed row: 1 and 2 pick their strings, and
                        // everything else falls back to MarkerText.
                        int markerStyle = AppCompatHelper.getIntPref("DeletedMarkerStyle");
                        String markerValue;
                        if (markerStyle == 1) markerValue = LocaleStrings.get("MarkerTrashIcon");
                        else if (markerStyle == 2) markerValue = LocaleStrings.get("MarkerIconAndText");
                        else markerValue = LocaleStrings.get("MarkerText");
                        tsr.setTextAndValue(LocaleStrings.get(key), markerValue, showDivider);
                    } else {
                        // Resolved setText on the host cell, with the divider flag passed as its
                        // second argument.
                        ReflectHelper.invokeMethod(tsc, TelevipUtils.resolveMethodName("TextSettingsCell", "setText"), new Object[]{LocaleStrings.get(key), showDivider});

                        // RestartApp gets its own theme-dependent text color; every other plain
                        // row gets a different theme-dependent color. In both cases the color set
                        // before this branch is replaced.
                        if (key.equals("RestartApp")) {
                            TextView tvRestart = (TextView) ReflectHelper.getObjectField(tsc, TelevipUtils.resolveFieldName("TextSettingsCell", "textView"));
                            tvRestart.setTextColor(AppCompatHelper.isLightThemeActive()
                                    ? Color.rgb(229, 57, 53)
                                    : Color.rgb(239, 83, 80));
                        } else {
                            TextView tvDefault = (TextView) ReflectHelper.getObjectField(tsc, TelevipUtils.resolveFieldName("TextSettingsCell", "textView"));
                            tvDefault.setTextColor(AppCompatHelper.isLightThemeActive() ? Color.rgb(36, 129, 204) : Color.rgb(100, 181, 246));
                        }
                    }
                    ((View) tsc).setBackground(TelevipUtils.createListItemBackground(position, settings, true));
                    break;
                }
                case 5: // EXPANDABLE_TEXT_CHECK
                    CheckListView expandableCell;
                    // Same fallback as the other row types: the typed holder first, then a
                    // reflected field named expandableTextCheckCell.
                    if (holder instanceof ExpandableTextCheckCellHolder) {
                        expandableCell = ((ExpandableTextCheckCellHolder) holder).cell;
                    } else {
                        expandableCell = (CheckListView) ReflectHelper.getObjectField(holder, "expandableTextCheckCell");
                    }

                    expandableCell.setShowDivider(showDivider);
                    // A new state listener carrying the current controller is set on every bind,
                    // then rebuild fills the cell from the item.
                    expandableCell.setOnStateChanged(new KindRunnable(10, adapterCallback));
                    expandableCell.rebuild(item);
                    expandableCell.setBackground(TelevipUtils.createListItemBackground(position, settings, false));
                    break;
                case 4: { // INFORMATIONAL
                    DescriptionView infoCell;
                    if (holder instanceof TextInfoCellHolder) {
                        infoCell = ((TextInfoCellHolder) holder).cell;
                    } else {
                        infoCell = (DescriptionView) ReflectHelper.getObjectField(holder, "view");
                    }

                    TextView tv = infoCell.getTextView();
                    // Only the OfflineVisibilityInfo key sets text here; other informational keys
                    // leave the cell's text as it is.
                    if (item.key.equals("OfflineVisibilityInfo")) {
                        // Shows the text collapsed to two lines with a trailing ellipsis. The
                        // click listener below receives this text view.
                        tv.setMaxLines(2);
                        tv.setEllipsize(TextUtils.TruncateAt.END);
                        tv.setText(LocaleStrings.get("OfflineVisibilityInfo"));

                        // The check always holds right after setMaxLines(2), so every bind of this
                        // row sets the shared SettingsAdapter.infoExpanded flag to false.
                        if (tv.getMaxLines() == 2) SettingsAdapter.infoExpanded = false;
                        tv.setOnClickListener(new KindClickListener(5, tv));
                    }
                    break;
                }
                case 3: { // SHADOW_SECTION
                    View shadow;
                    if (holder instanceof ShadowSectionCellHolder) {
                        shadow = ((ShadowSectionCellHolder) holder).cell;
                    } else {
                        shadow = (View) ReflectHelper.getObjectField(holder, "view");
                    }

                    shadow.setBackgroundColor(TelevipUtils.getSurfaceColor());
                    // Applies a fixed 12dp height, either on the existing layout params or as a
                    // minimum height when the view has no params yet.
                    if (shadow.getLayoutParams() != null) {
                        shadow.getLayoutParams().height = AppCompatHelper.dpToPx(12.0f);
                    } else {
                        shadow.setMinimumHeight(AppCompatHelper.dpToPx(12.0f));
                    }
                    break;
                }
            }

            // Interaction listeners
            view.setOnLongClickListener(new LongClickAction(2, adapterCallback));
            // Listeners go on the root item view for every kind, after the type-specific binding.
            // SettingsClickListener gets the kind, holder, item and position so it can act on the
            // tapped row.
            view.setOnClickListener(new SettingsClickListener(kind, holder, item, adapterCallback, position));
        } catch (Throwable t) {
            Logger.log(t);
        }
    }

    /**
     * Builds one cell per view type. Any type the switch does not handle, including 0, falls
     * through to a HeaderCell created by reflection after the switch.
     */
    @Override
    public final RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1: { // TEXT_CHECK
                // The text check cell comes from ThemeResources, and the same object is stored as
                // both the holder's item view and its cell.
                Object c = ThemeResources.createTextCheckCell(context).target;
                view = (View) c;
                return new TextCheckCellHolder(view, c);
            }
            case 2: { // TEXT_SETTINGS
                Object c = ReflectHelper.newInstance(ClassFinder.findClass("org.telegram.ui.Cells.TextSettingsCell"), new Object[]{context});
                view = (View) c;
                // The card color is set first and then replaced by the theme's selectable
                // background when its resource id is nonzero. So the card color stays only when
                // that resource is absent.
                view.setBackgroundColor(TelevipUtils.getCardBackgroundColor());
                int selectableId = ThemeResources.selectableItemBackground.resourceId;
                if (selectableId != 0) {
                    view.setBackgroundResource(selectableId);
                }
                view.setClickable(true);
                view.setFocusable(true);
                return new TextSettingsCellHolder(view, c);
            }
            case 3: { // SHADOW_SECTION
                // Looked up with the app class loader. When the lookup returns null, a plain View
                // with a minimum height of 12 times the display density is used instead, e.g. 36
                // px at density 3.0.
                Class<?> shadowClass = ClassFinder.findClass(
                        "org.telegram.ui.Cells.ShadowSectionCell",
                        AppCompatHelper.appClassLoader,
                        false
                );
                Object c;
                if (shadowClass != null) {
                    c = ReflectHelper.newInstance(shadowClass, context);
                } else {
                    View nativeShadow = new View(context);
                    float density = context.getResources().getDisplayMetrics().density;
                    nativeShadow.setMinimumHeight((int) (12 * density));
                    c = nativeShadow;
                }
                view = (View) c;
                return new ShadowSectionCellHolder(view);
            }
            case 4: { // INFORMATIONAL
                DescriptionView rawText = new DescriptionView(context);
                // Info rows use the surface color, the same as shadow rows, instead of the card
                // color used by the interactive rows.
                rawText.setBackgroundColor(TelevipUtils.getSurfaceColor());
                return new TextInfoCellHolder(rawText);
            }
            case 5: { // EXPANDABLE_TEXT_CHECK
                CheckListView rawExpand = new CheckListView(context);
                rawExpand.setBackgroundColor(TelevipUtils.getCardBackgroundColor());
                // Same background rule as text settings rows; the selectable resource is also
                // passed to the cell's children through setChildBackgroundResource.
                int selectableId = ThemeResources.selectableItemBackground.resourceId;
                if (selectableId != 0) {
                    rawExpand.setBackgroundResource(selectableId);
                    rawExpand.setChildBackgroundResource(selectableId);
                }
                rawExpand.setClickable(true);
                rawExpand.setFocusable(true);
                return new ExpandableTextCheckCellHolder(rawExpand, rawExpand);
            }
        }

        Object c = ReflectHelper.newInstance(ClassFinder.findClass("org.telegram.ui.Cells.HeaderCell"), new Object[]{context});
        view = (View) c;
        view.setBackgroundColor(TelevipUtils.getCardBackgroundColor());

        return new HeaderCellHolder(view, c);
    }

    // Holders for each row type
    public static class HeaderCellHolder extends RecyclerHolder {
        /**
         * Kept as Object because the header cell is a host-app class reached only by reflection;
         * bind casts it to View.
         */
        public final Object cell;
        public HeaderCellHolder(View view, Object cell) {
            super(view);
            this.cell = cell;
        }
    }

    /**
     * Bind never tests for this holder type and instead wraps the holder in
     * SettingsAdapter.TextCheckCellHolder.
     */
    public static class TextCheckCellHolder extends RecyclerHolder {
        public final Object cell;
        public TextCheckCellHolder(View view, Object cell) {
            super(view);
            this.cell = cell;
        }
    }

    public static class TextSettingsCellHolder extends RecyclerHolder {
        public final Object cell;
        public TextSettingsCellHolder(View view, Object cell) {
            super(view);
            this.cell = cell;
        }
    }

    public static class TextInfoCellHolder extends RecyclerHolder {
        /**
         * The DescriptionView serves as both the item view and the cell.
         */
        public final DescriptionView cell;
        public TextInfoCellHolder(DescriptionView cell) {
            super(cell);
            this.cell = cell;
        }
    }

    public static class ShadowSectionCellHolder extends RecyclerHolder {
        public final View cell;
        public ShadowSectionCellHolder(View cell) {
            super(cell);
            this.cell = cell;
        }
    }

    public static class ExpandableTextCheckCellHolder extends RecyclerHolder {
        public final CheckListView cell;
        /**
         * onCreateViewHolder passes the same CheckListView as both arguments.
         */
        public ExpandableTextCheckCellHolder(CheckListView view, CheckListView cell) { // view is the actual view instance
            super(view);
            this.cell = cell;
        }
    }
}
