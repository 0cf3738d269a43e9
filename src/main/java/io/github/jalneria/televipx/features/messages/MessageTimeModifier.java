/*
 * Adds an ID or deleted marker to each chat message's time label by hooking the cell's time
 * measurement. installHook registers an after-hook on measureTime(MessageObject), which passes the
 * cell and message to prepareTimeLabel. prepareTimeLabel chooses one marker string and hands it to
 * appendToTimeText, which rewrites the cell's currentTimeString and widens its stored widths. The
 * static enabled flag is shared by installHook and disable, so repeated enable calls install only
 * one hook.
 */
package io.github.jalneria.televipx.features.messages;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import app.compat.AppCompatHelper;
import app.backup.FeatureSettings;
import app.hook.ReflectHelper;
import app.hook.HookRegistry;
import callback.HookCallback;
import callback.HookParam;
import app.feature.resolve.ParamResolver;
import logging.Logger;
import locale.LocaleStrings;
import lookup.ClassFinder;
import app.televip.util.TelevipUtils;
import televip.hook.HookInstaller;

import io.github.jalneria.televipx.features.FeatureModule;

/**
 * Prefixes the time label of {@code ChatMessageCell} with the message ID and, for messages
 * flagged as deleted, with a red "deleted" marker ("Deleted", a 🗑 icon, or "🗑 Deleted",
 * chosen by the {@code DeletedMarkerStyle} preference). A deleted marker replaces the ID.
 *
 * <p>The text is inserted after {@code ChatMessageCell.measureTime(MessageObject)} has run,
 * and the cell's time widths are widened by the measured width of the inserted text.
 */
public class MessageTimeModifier implements FeatureModule {

    /**
     * Set before the hook is attempted, so a failed install still counts as enabled until disable
     * clears it.
     */
    public static volatile boolean enabled = false;

    public static final MessageTimeModifier instance = new MessageTimeModifier();

    public static void installHook() {
        if (enabled) return;
        enabled = true;
        try {
            Class<?> cls = ClassFinder.findClass("org.telegram.ui.Cells.ChatMessageCell");
            // Hooks the one-argument measureTime overload taking MessageObject, with the method
            // and class names resolved at runtime.
            HookInstaller.hookNamed(cls, TelevipUtils.resolveMethodName("ChatMessageCell", "measureTime"),
                    false,
                    ParamResolver.resolveArgs("measureTime",
                            new Class<?>[]{ClassFinder.findClass("org.telegram.messenger.MessageObject")},
                            new HookCallback("messages:ChatMessageCell#measureTime") {
                                @Override
                                public final void afterMethod(HookParam param) {
                                    try {
                                        prepareTimeLabel(param.thisObject, param.args[0]);
                                    } catch (Throwable th) {
                                        Logger.log(th);
                                    }
                                }
                            }));
        } catch (Throwable t) { Logger.log(t); }
    }

    public static void prepareTimeLabel(Object cell, Object obj) {
        // A null setting counts as disabled.
        boolean appendId = FeatureSettings.showIdSetting != null && FeatureSettings.showIdSetting.enabled;
        boolean appendDeleted = FeatureSettings.deletedMarkerSetting != null && FeatureSettings.deletedMarkerSetting.enabled;
        // Returns before any reflection when neither marker is wanted.
        if (!appendId && !appendDeleted) return;
        try {
            Object messageOwner = ReflectHelper.getObjectField(obj,
                    TelevipUtils.resolveFieldName("MessageObject", "messageOwner"));
            if (messageOwner == null) return;

            String marker = null;
            boolean isRed = false;

            // A message with id 0 gets no ID marker; id 42 gives "ID 42".
            if (appendId) {
                int messageId = ReflectHelper.getIntField(messageOwner,
                        TelevipUtils.resolveFieldName("TLRPC$Message", "id"));
                if (messageId != 0)
                    marker = "ID " + messageId;
            }

            // Checked after the ID, so a deleted marker overwrites it and at most one marker is
            // shown.
            if (appendDeleted) {
                int flags = ReflectHelper.getIntField(messageOwner,
                        TelevipUtils.resolveFieldName("TLRPC$Message", "flags"));
                // Tests the highest bit of the int flags, which makes the value negative when set.
                if ((flags & 0x80000000) != 0) {
                    // Style 1 gives the icon alone and 2 gives the icon plus the word; any other
                    // value, including 0, gives the word alone.
                    int style = AppCompatHelper.getIntPref("DeletedMarkerStyle");
                    marker = style == 1 ? "\uD83D\uDDD1"
                            : style == 2 ? ("\uD83D\uDDD1 " + LocaleStrings.get("Deleted"))
                            : LocaleStrings.get("Deleted");
                    isRed = true;
                }
            }

            if (marker != null) appendToTimeText(cell, marker, isRed);
        } catch (Throwable t) {
            Logger.log(t);
        }
    }

    public static void appendToTimeText(Object instance, String text, boolean isRed) {
        CharSequence cs = (CharSequence) ReflectHelper.getObjectField(instance,
                TelevipUtils.resolveFieldName("ChatMessageCell", "currentTimeString"));
        SpannableStringBuilder ssb = null;
        // With no time string nothing is changed and the widths stay as measured.
        if (cs != null) {
            // An existing builder is edited in place; any other CharSequence is copied, and the
            // write-back below makes the cell hold the builder either way.
            if (cs instanceof SpannableStringBuilder) ssb = (SpannableStringBuilder) cs;
            else ssb = new SpannableStringBuilder(cs);
        }
        if (ssb == null) return;

        SpannableStringBuilder marker = new SpannableStringBuilder(text);
        if (isRed) {
            // The span is set before the space is appended and is exclusive at both ends, so only
            // the marker text is red.
            marker.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)),
                    0, marker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        marker.append(" ");
        // Prefixes the time, e.g. "12:30" becomes "ID 42 12:30".
        ssb.insert(0, marker);

        ReflectHelper.setObjectField(instance,
                TelevipUtils.resolveFieldName("ChatMessageCell", "currentTimeString"), ssb);

        Class<?> themeCls = ClassFinder.findClass("org.telegram.ui.ActionBar.Theme");
        TextPaint paint = (TextPaint) ReflectHelper.getStaticObjectField(themeCls,
                TelevipUtils.resolveFieldName("Theme", "chat_timePaint"));
        // Without the theme's time paint the text is still changed but the widths are not widened.
        if (paint != null) {
            // Measures the marker with its trailing space and rounds up, e.g. 37.2 px becomes 38,
            // and the same amount is added to both widths.
            int w = (int) Math.ceil(paint.measureText(marker, 0, marker.length()));
            int timeTextWidth = ReflectHelper.getIntField(instance,
                    TelevipUtils.resolveFieldName("ChatMessageCell", "timeTextWidth")) + w;
            ReflectHelper.setIntField(instance,
                    TelevipUtils.resolveFieldName("ChatMessageCell", "timeTextWidth"), timeTextWidth);
            int timeWidth = ReflectHelper.getIntField(instance,
                    TelevipUtils.resolveFieldName("ChatMessageCell", "timeWidth")) + w;
            ReflectHelper.setIntField(instance,
                    TelevipUtils.resolveFieldName("ChatMessageCell", "timeWidth"), timeWidth);
        }
    }

    @Override
    public final void enable() { installHook(); }

    @Override
    public final void disable() {
        // Does nothing when not enabled; otherwise removes the hooks registered under this name
        // and clears the flag so a later enable installs again.
        if (!enabled) return;
        HookRegistry.unhookAll("MessageTimeModifier");
        enabled = false;
    }
}
