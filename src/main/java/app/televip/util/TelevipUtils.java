/*
 * Shared helpers of the module. Host member and class names are resolved for the running client:
 * a name stays as it is unless the client's name map gives another, and the two keys that are not
 * real host names map to the overloads they stand for. Also a JSON parse, an argument guard and
 * the hook-status line of the diagnostics report, and the colours and backgrounds of the module's
 * views.
 */
package app.televip.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

import app.backup.SettingItem;

import app.compat.AppCompatHelper;

import app.feature.resolve.ClientObfuscationCache;

import app.hook.HookRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public final class TelevipUtils {

    private TelevipUtils() {
    }

    /**
     * ("MessagesController", "storyEntitiesAllowed2") is the storyEntitiesAllowed(TLRPC$User)
     * overload and ("StoriesController", "hasStoriesPeer") the hasStories(long) one.
     */
    public static String resolveMethodName(String className, String name) {
        String mapped = ClientObfuscationCache.map("method", className, name);
        if (mapped != null) {
            return mapped;
        }
        if ("MessagesController".equals(className) && "storyEntitiesAllowed2".equals(name)) {
            return "storyEntitiesAllowed";
        }
        if ("StoriesController".equals(className) && "hasStoriesPeer".equals(name)) {
            return "hasStories";
        }
        return name;
    }

    public static String resolveFieldName(String className, String name) {
        String mapped = ClientObfuscationCache.map("field", className, name);
        return mapped != null ? mapped : name;
    }

    public static String resolveClassName(String className) {
        String mapped = ClientObfuscationCache.map("class", null, className);
        return mapped != null ? mapped : className;
    }

    /**
     * Throws JsonSyntaxException on malformed text.
     */
    public static JsonElement parseJsonString(String json) {
        return JsonParser.parseString(json);
    }

    public static int requireNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    /**
     * One line per feature: its label, ON or OFF from its status flag, and the number of hooks its
     * group holds in HookRegistry, e.g. "Hide Phone: ON (2 hooks)".
     */
    public static void appendHookStatus(StringBuilder sb, String label, boolean flag, String group) {
        sb.append(label).append(": ").append(flag ? "ON" : "OFF")
            .append(" (").append(HookRegistry.count(group)).append(" hooks)\n");
    }

    // Colours and backgrounds of the module's views. They follow the host's theme: in the light
    // theme (AppCompatHelper.isLightThemeActive()) the text is dark and the surfaces light.

    /**
     * The primary text colour.
     */
    public static int getPrimaryTextColor() {
        return AppCompatHelper.isLightThemeActive() ? 0xFF222222 : 0xFFFFFFFF;
    }

    public static int getSecondaryTextColor() {
        return AppCompatHelper.isLightThemeActive() ? 0xFF8A8A8A : 0xFF8D9BA8;
    }

    /**
     * Headers, switches that are on, the ghost badge.
     */
    public static int getAccentColor() {
        return AppCompatHelper.isLightThemeActive() ? Color.rgb(36, 129, 204) : Color.rgb(100, 181, 246);
    }

    /**
     * The screen behind the cards: shadow and info rows.
     */
    public static int getSurfaceColor() {
        return AppCompatHelper.isLightThemeActive() ? 0xFFF0F0F0 : 0xFF101418;
    }

    /**
     * Rows that can be tapped.
     */
    public static int getCardBackgroundColor() {
        return AppCompatHelper.isLightThemeActive() ? 0xFFFFFFFF : 0xFF1E2329;
    }

    /**
     * An unchecked radio button.
     */
    public static int getRadioColor() {
        return AppCompatHelper.isLightThemeActive() ? 0xFF8E8E8E : 0xFF6B7580;
    }

    /**
     * The card look of the settings list: rows between two shadow or info rows (kinds 3 and 4)
     * form one card, so a row gets rounded top corners when it starts a card and rounded bottom
     * corners when it ends one. With pressable the row also ripples when tapped.
     */
    public static Drawable createListItemBackground(int position, ArrayList<SettingItem> items, boolean pressable) {
        float r = AppCompatHelper.dpToPx(12);
        boolean first = position == 0 || isCardGap(items.get(position - 1));
        boolean last = position == items.size() - 1 || isCardGap(items.get(position + 1));
        float top = first ? r : 0;
        float bottom = last ? r : 0;
        float[] radii = {top, top, top, top, bottom, bottom, bottom, bottom};
        GradientDrawable card = new GradientDrawable();
        card.setColor(getCardBackgroundColor());
        card.setCornerRadii(radii);
        if (!pressable) {
            return card;
        }
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(Color.WHITE);
        mask.setCornerRadii(radii);
        return new RippleDrawable(ColorStateList.valueOf(rippleColor()), card, mask);
    }

    private static boolean isCardGap(SettingItem item) {
        return item.kind == 3 || item.kind == 4;
    }

    private static int rippleColor() {
        return AppCompatHelper.isLightThemeActive() ? 0x12000000 : 0x18FFFFFF;
    }

    /**
     * A background of colour with corners of radius px that ripples in rippleColor when tapped.
     */
    public static Drawable createRippleDrawable(int color, int rippleColor, float radius) {
        GradientDrawable content = new GradientDrawable();
        content.setColor(color);
        content.setCornerRadius(radius);
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(Color.WHITE);
        mask.setCornerRadius(radius);
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask);
    }
}
