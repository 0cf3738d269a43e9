/*
 * An expandable settings group. A header toggle shows the parent setting's name and an
 * "enabled/total" count. Below it, a hidden container holds one tappable row per child setting.
 * rebuild fills the container from a parent SettingItem. Each row gets a RowClickListener that
 * calls back into updateHeader, which derives the parent's state from its children. animateHeight,
 * with HeightAnimatorListener, resizes the container when it is shown or hidden.
 */
package app.ui.cells;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.backup.SettingItem;
import app.compat.AppCompatHelper;
import app.status.ColorDotDrawable;
import app.televip.util.TelevipUtils;
import app.ui.toggle.TelegramReflector;

import com.google.android.material.datepicker.KindClickListener;

import java.util.ArrayList;

import locale.LocaleStrings;
import theme.ThemeResources;

public final class CheckListView extends LinearLayout {
    public final ArrayList<CheckItem> items = new ArrayList<>();
    public final TelegramReflector toggle;
    public final ImageView icon;
    public final LinearLayout container;
    /**
     * updating is set only around the header writes, so a nested updateHeader call during those
     * writes returns early.
     */
    public boolean expanded = false, updating = false, showDivider = true;
    public Runnable stateListener;

    public void setChildBackgroundResource(int resId) {}
    // Syncs the header toggle and counter with the number of enabled children
    public void updateHeader(SettingItem parent) {
        // Skips re-entrant calls so the header's own state change cannot recount while the count
        // is being written.
        if (updating) return;
        int enabled = 0;
        for (CheckItem item : items) if (item.toggle.isChecked()) enabled++;
        // The parent is enabled when at least one child is. Turning every child off therefore
        // turns the parent off, and its preference is written to match.
        boolean anyEnabled = enabled > 0; updating = true;
        toggle.setChecked(anyEnabled); parent.enabled = anyEnabled;
        AppCompatHelper.putBooleanPref(parent.key, anyEnabled); updating = false;
        // Example: 2 of 5 children on gives the localized parent name followed by "  (2/5)", with
        // the header toggle checked.
        toggle.setTextAndCheck(LocaleStrings.get(parent.key) + "  (" + enabled + "/" + items.size() + ")", parent.enabled, showDivider);
    }
    public void rebuild(SettingItem parent) {
        // Clearing items together with the views keeps the count in updateHeader in step with the
        // visible rows.
        Context ctx = getContext(); items.clear(); container.removeAllViews();
        ArrayList<SettingItem> children = parent.items;
        // last is the index of the last child that gets a row.
        int last = children.size() - 1;
        while (last >= 0 && (children.get(last) == null || children.get(last).kind != 1)) last--;
        for (int i = 0, n = children.size(); i < n; i++) {
            // Only children of type 1 get rows. Null or other-type entries are skipped.
            SettingItem child = children.get(i); if (child == null || child.kind != 1) continue;
            // Every row but the last always shows a divider. The last row shows one only when
            // showDivider is set. Example: with rows at 0 and 1 and a skipped entry at 2, i=1
            // takes showDivider.
            boolean showDiv = (i < last) || showDivider;
            TelegramReflector row = new TelegramReflector(ctx, 24);
            row.setTextAndCheck(LocaleStrings.get(child.key), child.enabled, showDiv);
            LinearLayout rowLay = new LinearLayout(ctx); rowLay.setOrientation(HORIZONTAL); rowLay.setGravity(Gravity.CENTER_VERTICAL);
            rowLay.setBackground(TelevipUtils.createRippleDrawable(0, AppCompatHelper.isLightThemeActive() ? 0x12000000 : 0x18FFFFFF, 0.0f));
            rowLay.setPadding(AppCompatHelper.dpToPx(20), 0, 0, 0);
            rowLay.setOnLongClickListener(new LongClickAction(1, ctx));
            View ind = new View(ctx);
            int indColor = child.enabled ? TelevipUtils.getAccentColor() : (AppCompatHelper.isLightThemeActive() ? 0x14000000 : 0x1CFFFFFF);
            GradientDrawable ind_bg = new GradientDrawable(); ind_bg.setColor(indColor); ind_bg.setCornerRadius(AppCompatHelper.dpToPx(2));
            ind.setBackground(ind_bg);
            LinearLayout.LayoutParams indParams = new LinearLayout.LayoutParams(AppCompatHelper.dpToPx(2.5f), AppCompatHelper.dpToPx(22));
            indParams.setMarginEnd(AppCompatHelper.dpToPx(6)); rowLay.addView(ind, indParams);
            // Width 0 with weight 1 lets the toggle fill whatever space the indicator bar leaves.
            rowLay.addView((View) row.target, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            container.addView(rowLay, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            items.add(new CheckItem(row));
            // The listener is attached after the CheckItem is added, so a tap always finds the row
            // counted in items.
            rowLay.setOnClickListener(new RowClickListener(this, row, ind, child, parent));
        }
        // Brings the header text and parent state in line with the freshly built rows.
        updateHeader(parent);
    }
    public void setOnStateChanged(Runnable r) { stateListener = r; }
    public void setShowDivider(boolean showDiv) { showDivider = showDiv; }
    public void animateHeight(int fromHeight, int targetHeight) {
        // Runs for 220 ms. A target of 0 collapses the container and hides it at the end.
        ValueAnimator anim = ValueAnimator.ofInt(fromHeight, targetHeight); anim.setDuration(220);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new HeightAnimatorListener(this, targetHeight)); anim.start();
    }
    public CheckListView(Context ctx) {
        super(ctx); setOrientation(VERTICAL);
        // The header toggle comes from ThemeResources.createTextCheckCell. Its background is cleared so the
        // header frame's appearance shows through.
        FrameLayout hdr = new FrameLayout(ctx); toggle = ThemeResources.createTextCheckCell(ctx);
        View v = (View) toggle.target; v.setBackground(null); hdr.addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        icon = new ImageView(ctx); icon.setImageDrawable(new ColorDotDrawable(TelevipUtils.getSecondaryTextColor()));
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(AppCompatHelper.dpToPx(18), AppCompatHelper.dpToPx(18), Gravity.END | Gravity.CENTER_VERTICAL);
        // The 68dp end margin places the dot icon inward from the header's end edge, rather than
        // flush against it.
        iconParams.setMarginEnd(AppCompatHelper.dpToPx(68)); hdr.addView(icon, iconParams);
        addView(hdr, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Children start hidden. Only the header is visible until the container is shown.
        container = new LinearLayout(ctx); container.setOrientation(VERTICAL); container.setVisibility(GONE);
        v.setOnLongClickListener(new LongClickAction(0, ctx)); addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        v.setOnClickListener(new KindClickListener(6, this));
    }
}
