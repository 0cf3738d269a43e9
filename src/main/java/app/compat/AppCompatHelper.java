/*
 * Static helpers for a module that runs inside a host Android app, plus an abstract callback type
 * that subclasses fill in. The helpers find host objects through reflection: the application
 * context, the current activity, drawable ids, the locale controller and the dialog builder. They
 * also keep preferences that can defer to a remote copy, do directional focus geometry, and port
 * text, key, edge-effect and input-method behaviour back by SDK level. Shared state lives in
 * static fields. initialize() sets the main handler and density, so dpToPx() stays unscaled until it
 * runs. Every local preference write stamps a timestamp, and every typed read compares that stamp
 * with the remote update time.
 */
package app.compat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EdgeEffect;
import android.widget.LinearLayout;
import android.widget.TextView;

import attrs.AttrResolver;
import app.ui.cells.RadioRow;
import app.feature.resolve.ParamResolver;
import content.ColorCompat;
import features.FeatureRegistry;
import functions.UnaryFunction;
import future.FutureState;
import future.ListenerNode;
import future.WaiterNode;
import graphics.ColorMath;
import app.hook.ReflectHelper;
import app.ui.toggle.TelegramReflector;

import io.github.jalneria.televipx.R;
import io.github.jalneria.televipx.settings.SettingsManager;
import io.github.jalneria.televipx.settings.controller.SettingsController;
import io.github.jalneria.televipx.virtuals.ui.Components.RadioButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import app.util.ActionClickListener;
import locale.LocaleStrings;
import logging.Logger;
import lookup.ClassFinder;
import messages.MessageHolder;
import app.text.TextLayoutParams;
import textcompat.EdgeEffectApi21;
import textcompat.EdgeEffectApi31;
import textcompat.SelectionCallbackWrapper;
import textcompat.TextViewApi23;
import textcompat.TextViewApi24;
import textcompat.TextViewApi28;
import theme.ThemeResources;
import app.televip.util.TelevipUtils;
import viewcompat.KeyDispatchTarget;
import viewcompat.UnhandledKeyTracker;
import viewcompat.ViewCompatTags;
import viewcompat.ViewEventCallback;
import widget.CompatTextView;

import java.io.EOFException;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Subclasses implement the abstract scroll, item and state callbacks; the concrete instance
 * methods are no-op or zero defaults. asWrapper adapts any instance to HelperWrapper.
 */
public abstract class AppCompatHelper implements ViewEventCallback {

    /**
     * Host identity fields are volatile so that a write on one thread is seen by readers on other
     * threads; this class only reads appClassLoader, in getDrawableId.
     */
    public static volatile String hostPackageName;
    public static volatile String hostProcessName;
    public static volatile String hostVersionName;
    public static volatile String[] hostPaths;
    public static volatile String hostDataDir;
    /**
     * Path of the module archive, set by the module entry; AssetReader reads the module's own
     * assets from it.
     */
    public static volatile String modulePath;
    public static volatile ClassLoader appClassLoader;
    /**
     * Weak, so the cache never keeps a destroyed activity alive; findCurrentActivity writes it and
     * getActivity reads it.
     */
    public static volatile WeakReference<Activity> currentActivityRef;
    public static boolean cachedMethodResolved;
    public static Method cachedMethod;
    /**
     * Caches the first non-zero settings icon id; it stays null while no candidate drawable
     * resolves, so lookups repeat until one succeeds.
     */
    public static Integer settingsIconId;
    public static boolean quranResourceLoaded;
    public static MediaPlayer quranPlayer;
    public static volatile SharedPreferences localPrefs;
    public static volatile SharedPreferences remotePrefs;
    /**
     * Start at -1 and are not written anywhere in this class.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    /**
     * Defaults to 1.0 until initialize() reads the display metrics, so dpToPx() returns unscaled
     * values before then.
     */
    public static float density = 1.0F;
    public static volatile Handler mainHandler;
    public static Context appContext;

    /**
     * Removes the value and its companion timestamp together, so isRemoteValueNewer sees no local
     * stamp for the key afterwards and lets a remote value win again.
     */
    public static void removePref(String key) {
        try {
            localPrefs.edit().remove(key).remove(LOCAL_TS_PREFIX.concat(key)).apply();
        } catch (Throwable t) {
            Logger.log(t);
        }
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onEnd() {
    }

    public int getFallbackOffset(View view) {
        return 0;
    }

    /**
     * Sets the legacy stream type and the newer AudioAttributes (media usage, music content) on a
     * freshly created player that replaces the static field.
     */
    public static void initMediaPlayer() {
        quranPlayer = new MediaPlayer();
        quranPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        quranPlayer.setAudioAttributes(attrs);
    }

    public abstract void onFlingVelocity(View view, float size, float size2);

    public abstract void onItemMoved(WaiterNode from, WaiterNode to);

    public abstract void onItemSelected(WaiterNode waiter, Thread thread);

    public abstract void setEnabledState(boolean enabled);

    public abstract void setVisibilityState(boolean visible);

    public abstract boolean canHandleAction(FutureState future, ListenerNode listener);

    public abstract boolean handleEvent(FutureState future, Object oldValue, Object newValue);

    public abstract boolean canMoveItem(FutureState future, WaiterNode from, WaiterNode to);

    public abstract int getOffsetRange(View view, int pF11);

    public abstract boolean canScrollView(View view, int pF11);

    public abstract int getMaxOffset(View view, int pF11);

    public void onViewChanged(View view, int frame) {
    }

    /**
     * Tests whether the candidate lies in the given direction from the source. For FOCUS_LEFT the
     * candidate's right edge must lie left of the source's right edge or touch its left edge, and
     * its left edge must lie strictly left of the source's left edge. Example: source
     * left=100,right=200 and candidate left=20,right=90 gives true; a candidate spanning 150..250
     * fails because 100 > 150 is false.
     */
    public static boolean isCandidateInDirection(int direction, Rect sourceRect, Rect candidateRect) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return (sourceRect.right > candidateRect.right || sourceRect.left >= candidateRect.right) && sourceRect.left > candidateRect.left;
            case View.FOCUS_RIGHT:
                return (sourceRect.left < candidateRect.left || sourceRect.right <= candidateRect.left) && sourceRect.right < candidateRect.right;
            case View.FOCUS_UP:
                return (sourceRect.bottom > candidateRect.bottom || sourceRect.top >= candidateRect.bottom) && sourceRect.top > candidateRect.top;
            case View.FOCUS_DOWN:
                return (sourceRect.top < candidateRect.top || sourceRect.bottom <= candidateRect.top) && sourceRect.bottom < candidateRect.bottom;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Transparent black (0) is treated as not light before any maths runs. The per-thread scratch
     * array from ColorMath is reused to avoid an allocation per call. The sRGB channels are
     * linearised and converted to XYZ, and only Y (relative luminance) decides the result.
     * Example: mid grey 0x808080 linearises to about 0.216, so Y is 21.6 and the call returns
     * false; white gives Y = 100, so it returns true.
     */
    public static boolean isLightColor(int color) {
        if (color == 0) return false;
        ThreadLocal<double[]> buffer = ColorMath.TEMP_ARRAY;
        double[] result = buffer.get();
        if (result == null) {
            result = new double[3];
            buffer.set(result);
        }
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // The array comes from a shared ThreadLocal, so its length is checked before the three XYZ
        // slots are written.
        if (result.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }

        double  r1 = r / 255.0,
                g1 = g / 255.0,
                b1 = b / 255.0;
        // Values below the sRGB threshold are on the linear segment and are divided by 12.92; the
        // others follow the 2.4 power curve.
        if (r1 < 0.04045) {
            r1 /= 12.92;
        } else {
            r1 = Math.pow((r1 + 0.055) / 1.055, 2.4);
        }
        if (g1 < 0.04045) {
            g1 /= 12.92;
        } else {
            g1 = Math.pow((g1 + 0.055) / 1.055, 2.4);
        }
        if (b1 < 0.04045) {
            b1 /= 12.92;
        } else {
            b1 = Math.pow((b1 + 0.055) / 1.055, 2.4);
        }

        // And compute XYZ
        result[0] = 100 * (r1 * 0.4124 + g1 * 0.3576 + b1 * 0.1805);
        result[1] = 100 * (r1 * 0.2126 + g1 * 0.7152 + b1 * 0.0722);
        result[2] = 100 * (r1 * 0.0193 + g1 * 0.1192 + b1 * 0.9505);
        // Y is scaled to 0..100 above, so dividing by 100 compares luminance against a 50%
        // midpoint.
        return result[1] / 100.0 > 0.5;
    }

    public static boolean isLightThemeActive() {
        return !(Boolean) ReflectHelper.invokeStaticMethod(ClassFinder.findClass("org.telegram.ui.ActionBar.Theme"),
                TelevipUtils.resolveMethodName("Theme", "isCurrentThemeDark"));
    }

    /**
     * Returns the empty space between the source's leading edge and the candidate's facing edge,
     * clamped at 0 when the two overlap. Example: FOCUS_LEFT with source.left = 100 and
     * candidate.right = 60 gives 40; with candidate.right = 120 it gives 0.
     */
    public static int getGapInDirection(int direction, Rect sourceRect, Rect candidateRect) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return Math.max(0, sourceRect.left - candidateRect.right);
            case View.FOCUS_RIGHT:
                return Math.max(0, candidateRect.left - sourceRect.right);
            case View.FOCUS_UP:
                return Math.max(0, sourceRect.top - candidateRect.bottom);
            case View.FOCUS_DOWN:
                return Math.max(0, candidateRect.top - sourceRect.bottom);
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Reflection results are looked up once and cached in these statics. The checked flags record
     * that a lookup was attempted, so a missing member is not searched for on every key event.
     */
    public static boolean menuKeyChecked = false;
    public static java.lang.reflect.Method menuKeyMethod = null;
    public static boolean dialogListenerChecked = false;
    public static java.lang.reflect.Field dialogKeyListenerField = null;

    /**
     * Routes a key event the way a window callback would. From API 28 the dispatcher's own
     * superDispatchKeyEvent is used directly. Below that, an Activity or Dialog callback goes
     * through its window first, then the decor view's pre-callback listeners, then
     * KeyEvent.dispatch back to the callback. Any other callback goes to the view's listeners and
     * then to the dispatcher. A null dispatcher means nothing is handled.
     */
    public static boolean dispatchKeyEventCompat(KeyDispatchTarget keyEventDispatcher, View v, Window.Callback cb, KeyEvent event) {
        if (keyEventDispatcher == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return keyEventDispatcher.superDispatchKeyEvent(event);
        }
        if (cb instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) cb;
            // Reports the interaction before dispatch, which matches what
            // Activity.dispatchKeyEvent does.
            activity.onUserInteraction();
            android.view.Window window = activity.getWindow();
            if (window.hasFeature(android.view.Window.FEATURE_ACTION_BAR)) {
                android.app.ActionBar actionBar = activity.getActionBar();
                // Only the menu key is offered to the action bar, and only when the window has the
                // action-bar feature; a true result from onMenuKeyEvent ends dispatch.
                if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_MENU && actionBar != null) {
                    if (!menuKeyChecked) {
                        try {
                            menuKeyMethod = actionBar.getClass()
                                    .getMethod("onMenuKeyEvent", android.view.KeyEvent.class);
                        } catch (NoSuchMethodException ignored) {
                        }
                        menuKeyChecked = true;
                    }
                    if (menuKeyMethod != null) {
                        try {
                            Object r = menuKeyMethod.invoke(actionBar, event);
                            if (r != null && (Boolean) r) {
                                return true;
                            }
                        } catch (IllegalAccessException | java.lang.reflect.InvocationTargetException ignored) {
                        }
                    }
                }
            }
            // The three stages short-circuit: the window's view hierarchy first, then the
            // unhandled-key listeners on the decor view, then the activity's own onKeyDown/onKeyUp
            // through KeyEvent.dispatch, with the decor view's dispatcher state when a decor view
            // exists.
            return window.superDispatchKeyEvent(event)
                    || ViewCompatTags.dispatchBeforeCallback(window.getDecorView(), event)
                    || event.dispatch(activity,
                    window.getDecorView() != null ? window.getDecorView().getKeyDispatcherState() : null,
                    activity);
        }
        if (cb instanceof android.app.Dialog) {
            android.app.Dialog dialog = (android.app.Dialog) cb;
            if (!dialogListenerChecked) {
                try {
                    // The dialog's OnKeyListener has no public getter, so the private field is
                    // read by reflection. When the field is missing, the listener stage is
                    // skipped.
                    dialogKeyListenerField = android.app.Dialog.class.getDeclaredField("mOnKeyListener");
                    dialogKeyListenerField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
                dialogListenerChecked = true;
            }
            android.content.DialogInterface.OnKeyListener listener = null;
            if (dialogKeyListenerField != null) {
                try {
                    listener = (android.content.DialogInterface.OnKeyListener) dialogKeyListenerField.get(dialog);
                } catch (IllegalAccessException ignored) {
                }
            }
            // A listener that consumes the key stops dispatch before the dialog's window sees it,
            // in the order Dialog itself uses.
            if (listener != null && listener.onKey(dialog, event.getKeyCode(), event)) {
                return true;
            }
            return dialog.getWindow().superDispatchKeyEvent(event)
                    || ViewCompatTags.dispatchBeforeCallback(dialog.getWindow().getDecorView(), event)
                    || event.dispatch(dialog,
                    dialog.getWindow().getDecorView() != null ? dialog.getWindow().getDecorView().getKeyDispatcherState() : null,
                    dialog);
        }
        // For a callback that is neither an Activity nor a Dialog, only the view's pre-callback
        // listeners run before the dispatcher.
        return (v != null && ViewCompatTags.dispatchBeforeCallback(v, event)) || keyEventDispatcher.superDispatchKeyEvent(event);
    }

    public abstract void onScrolled(View view, int size, int size2);

    /**
     * Tracks, per view, which view captured each key code for unhandled-key listeners; it does
     * nothing from API 28. The tracker lives in a view tag and is created on first use. The last
     * event is held weakly so that the same KeyEvent arriving twice is processed once. On
     * ACTION_UP the capture entry for that key code is removed, so a down/up pair clears its own
     * entry. The method returns true whenever a capture entry existed.
     */
    public static boolean handleUnhandledKeyEvent(View v, KeyEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return false;
        }
        UnhandledKeyTracker data = (UnhandledKeyTracker) v.getTag(R.id.tag_unhandled_key_event_manager);
        if (data == null) {
            data = new UnhandledKeyTracker();
            v.setTag(R.id.tag_unhandled_key_event_manager, data);
        }
        Reference dispatched = data.lastEvent;
        // Identity comparison: the same KeyEvent instance arriving again returns false without
        // touching the capture table.
        if (dispatched != null && dispatched.get() == event) {
            return false;
        }
        data.lastEvent = new WeakReference<>(event);
        Reference<View> current = null;
        if (data.capturedKeys == null) {
            data.capturedKeys = new SparseArray<>();
        }
        SparseArray<WeakReference<View>> capturedKeys = data.capturedKeys;
        // Only key-up removes the capture entry; key-down and repeat events look it up without
        // removing it.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int index = capturedKeys.indexOfKey(event.getKeyCode());
            if (index >= 0) {
                current = capturedKeys.valueAt(index);
                capturedKeys.removeAt(index);
            }
        }
        if (current == null) {
            current = capturedKeys.get(event.getKeyCode());
        }
        if (current != null) {
            View view = current.get();
            // A captured view that has been collected or detached is skipped, but the method still
            // returns true because an entry existed.
            if (view != null && view.isAttachedToWindow()) {
                ArrayList pending = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
                if (pending != null) {
                    int last = pending.size() - 1;
                    if (last >= 0) {
                        // any registered listener ends in a ClassCastException
                        pending.get(last).getClass();
                        throw new ClassCastException();
                    }
                }
            }
            return true;
        }
        return false;
    }

    public abstract void onStateChanged(int position);

    public int getDefaultCount() {
        return 0;
    }

    /**
     * Rejects numeric strings longer than 10,000 characters before they reach BigDecimal. The
     * message quotes only the first 30 characters; the length check guarantees that substring is
     * in range.
     */
    public static void checkNumberLength(String s) {
        if (s.length() > 10_000) {
            throw new NumberFormatException("Number string too large: " + s.substring(0, 30) + "...");
        }
    }

    /**
     * Each local write stores a companion long under this prefix plus the key, holding the write
     * time in milliseconds.
     */
    private static final String LOCAL_TS_PREFIX = "__local_ts_";

    /**
     * Decides whether a read should come from the remote preferences. It needs remote sync enabled
     * and the remote store holding the key. A missing local store, or no local timestamp for the
     * key, defers to remote. Otherwise the remote store's single "remote_updated_at" stamp must be
     * at least the key's local stamp, so a tie goes to remote. Example: local stamp 1000 and
     * remote stamp 1000 gives true; a remote stamp of 999 gives false.
     */
    public static boolean isRemoteValueNewer(String key) {
        SharedPreferences remote = remotePrefs;
        boolean syncEnabled = false;
        try {
            // Reading the sync flag can fail when the stored type differs or the store misbehaves;
            // any such failure leaves sync disabled.
            syncEnabled = remote != null && remote.getBoolean("remote_sync_enabled", false);
        } catch (Throwable ignored) {
        }

        if (!syncEnabled || remote == null || !remote.contains(key)) {
            return false;
        }
        SharedPreferences local = localPrefs;
        if (local == null) {
            return true;
        }

        long localTs = 0L;
        try {
            // A timestamp stored under another type is treated as absent, which makes remote win.
            localTs = local.getLong(LOCAL_TS_PREFIX + key, 0L);
        } catch (ClassCastException ignored) {
        }
        if (localTs <= 0L) {
            return true;
        }

        long remoteTs = 0L;
        try {
            remoteTs = remote.getLong("remote_updated_at", 0L);
        } catch (ClassCastException ignored) {
        }
        return remoteTs >= localTs;
    }

    /**
     * Writes the value and its timestamp in one editor, so they are applied together. On
     * ClassCastException the editor drops the value key. The same pattern holds for the boolean
     * and int variants below.
     */
    public static void putStringPref(String key, String value) {
        try {
            localPrefs.edit()
                    .putString(key, value)
                    .putLong(LOCAL_TS_PREFIX.concat(key), System.currentTimeMillis())
                    .apply();
        } catch (ClassCastException e) {
            localPrefs.edit().remove(key).apply();
        }
    }

    public static void putBooleanPref(String key, boolean value) {
        try {
            localPrefs.edit()
                    .putBoolean(key, value)
                    .putLong(LOCAL_TS_PREFIX + key, System.currentTimeMillis())
                    .apply();
        } catch (ClassCastException e) {
            localPrefs.edit().remove(key).apply();
        }
    }

    public static void putIntPref(String key, int value) {
        try {
            localPrefs.edit()
                    .putInt(key, value)
                    .putLong(LOCAL_TS_PREFIX + key, System.currentTimeMillis())
                    .apply();
        } catch (ClassCastException e) {
            localPrefs.edit().remove(key).apply();
        }
    }

    /**
     * Returns the remote string when isRemoteValueNewer says so, falling back to local when the
     * remote value has another type. A local value of another type is deleted and null is
     * returned. The boolean and int getters follow the same steps with false and 0 as defaults.
     */
    public static String getStringPref(String key) {
        if (isRemoteValueNewer(key)) {
            SharedPreferences remote = remotePrefs;
            if (remote != null) {
                try {
                    return remote.getString(key, null);
                } catch (ClassCastException ignored) {
                }
            }
        }
        try {
            return localPrefs.getString(key, null);
        } catch (ClassCastException e) {
            // Removing the mistyped value means later reads get the default instead of failing
            // again.
            localPrefs.edit().remove(key).apply();
            return null;
        }
    }

    public static boolean getBooleanPref(String key) {
        if (isRemoteValueNewer(key)) {
            SharedPreferences remote = remotePrefs;
            if (remote != null) {
                try {
                    return remote.getBoolean(key, false);
                } catch (ClassCastException ignored) {
                }
            }
        }
        try {
            return localPrefs.getBoolean(key, false);
        } catch (ClassCastException e) {
            localPrefs.edit().remove(key).apply();
            return false;
        }
    }

    public static int getIntPref(String key) {
        if (isRemoteValueNewer(key)) {
            SharedPreferences remote = remotePrefs;
            if (remote != null) {
                try {
                    return remote.getInt(key, 0);
                } catch (ClassCastException ignored) {
                }
            }
        }
        try {
            return localPrefs.getInt(key, 0);
        } catch (ClassCastException e) {
            localPrefs.edit().remove(key).apply();
            return 0;
        }
    }

    /**
     * Tests overlap on the axis perpendicular to the movement, with touching edges counted as
     * overlapping. Example: FOCUS_UP with source spanning x 0..100 and candidate spanning x
     * 100..150 overlaps because 100 >= 0 and 100 <= 100.
     */
    public static boolean isOverlappingInDirection(int direction, Rect sourceRect, Rect candidateRect) {
        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return candidateRect.right >= sourceRect.left && candidateRect.left <= sourceRect.right;
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return candidateRect.bottom >= sourceRect.top && candidateRect.top <= sourceRect.bottom;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Decides whether candidate1 beats candidate2. Candidate1 wins only when it overlaps the
     * source's beam and candidate2 does not. It wins outright when candidate2 is not fully past
     * the source's leading edge. Otherwise, for up and down only, candidate1 also wins while its
     * gap stays under candidate2's far-edge distance. Example: FOCUS_UP, source top 500,
     * candidate1 bottom 450 (gap 50), candidate2 spanning 300..480 gives farEdgeDistance 200, so
     * candidate1 wins.
     */
    public static boolean isBestCandidate(int direction, Rect source, Rect candidate1, Rect candidate2) {
        boolean overlapping1 = isOverlappingInDirection(direction, source, candidate1);
        // If candidate2 also overlaps, or candidate1 does not, the method returns false at the
        // end, without any distance comparison.
        if (!isOverlappingInDirection(direction, source, candidate2) && overlapping1) {
            switch (direction) {
                case View.FOCUS_LEFT:
                    if (source.left < candidate2.right) {
                        return true;
                    }
                    break;
                case View.FOCUS_UP:
                    if (source.top < candidate2.bottom) {
                        return true;
                    }
                    break;
                case View.FOCUS_RIGHT:
                    if (source.right > candidate2.left) {
                        return true;
                    }
                    break;
                case View.FOCUS_DOWN:
                    if (source.bottom > candidate2.top) {
                        return true;
                    }
                    break;
                default:
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            // Left and right skip the distance check and return true once the beam test passes;
            // the switch below is only reached for up and down.
            if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
                int gap = getGapInDirection(direction, source, candidate1);
                int farEdgeDistance;
                switch (direction) {
                    case View.FOCUS_LEFT:
                        farEdgeDistance = source.left - candidate2.left;
                        break;
                    case View.FOCUS_UP:
                        farEdgeDistance = source.top - candidate2.top;
                        break;
                    case View.FOCUS_RIGHT:
                        farEdgeDistance = candidate2.right - source.right;
                        break;
                    case View.FOCUS_DOWN:
                        farEdgeDistance = candidate2.bottom - source.bottom;
                        break;
                    default:
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                // The far edge is floored at 1, so a candidate1 with a zero gap still wins when
                // candidate2's far edge is level with the source.
                if (gap >= Math.max(1, farEdgeDistance)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Measures the offset between centres on the axis perpendicular to the movement. Example:
     * FOCUS_UP with the source spanning x 0..100 (centre 50) and the candidate spanning x 80..120
     * (centre 100) gives 50. Heights and widths are halved with integer division, so odd sizes
     * round down.
     */
    public static int getCenterDistance(int direction, Rect sourceRect, Rect candidateRect) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                int candidateVerticalCenter = candidateRect.top + (candidateRect.height() / 2);
                int sourceVerticalCenter = sourceRect.top + (sourceRect.height() / 2);
                return Math.abs(sourceVerticalCenter - candidateVerticalCenter);
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                int candidateHorizontalCenter = candidateRect.left + (candidateRect.width() / 2);
                int sourceHorizontalCenter = sourceRect.left + (sourceRect.width() / 2);
                return Math.abs(sourceHorizontalCenter - candidateHorizontalCenter);
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                );
        }
    }

    /**
     * From API 28 the platform's own params are wrapped. Below that, the params are rebuilt from a
     * copy of the view's paint, its break strategy and hyphenation frequency, and a direction
     * heuristic chosen from the view state.
     */
    public static TextLayoutParams getTextMetricsParams(CompatTextView textView) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.P) {
            return new TextLayoutParams(TextViewApi28.getTextMetricsParams(textView));
        }
        // A copy, so later changes to the view's paint do not change the returned params.
        TextPaint paint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = TextViewApi23.getBreakStrategy(textView);
        int hyphenationFrequency = TextViewApi23.getHyphenationFrequency(textView);
        // Password fields always lay out left to right, whatever the text direction setting says.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            heuristic = TextDirectionHeuristics.LTR;
        } else if (sdk >= Build.VERSION_CODES.P && (textView.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
            byte directionality = Character.getDirectionality(TextViewApi28.getDigitStrings(
                    TextViewApi24.getDecimalFormatSymbols(textView.getTextLocale()))[0].codePointAt(0));
            heuristic = directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ? TextDirectionHeuristics.LTR
                    : TextDirectionHeuristics.RTL;
        } else {
            // The cases match TextView's TEXT_DIRECTION constants: 2 any-RTL, 3 LTR, 4 RTL, 5
            // locale, 6 first-strong LTR (the initial value is kept), 7 first-strong RTL. Anything
            // else falls back to first-strong, resolved RTL when the layout direction is RTL (1).
            boolean rtlLayout = textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            switch (textView.getTextDirection()) {
                case View.TEXT_DIRECTION_ANY_RTL:
                    heuristic = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case View.TEXT_DIRECTION_LTR:
                    heuristic = TextDirectionHeuristics.LTR;
                    break;
                case View.TEXT_DIRECTION_RTL:
                    heuristic = TextDirectionHeuristics.RTL;
                    break;
                case View.TEXT_DIRECTION_LOCALE:
                    heuristic = TextDirectionHeuristics.LOCALE;
                    break;
                case View.TEXT_DIRECTION_FIRST_STRONG_LTR:
                    break;
                case View.TEXT_DIRECTION_FIRST_STRONG_RTL:
                    heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                default:
                    if (rtlLayout) {
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    }
                    break;
            }
        }
        return new TextLayoutParams(paint, heuristic, breakStrategy, hyphenationFrequency);
    }

    /**
     * Maps a single-bit insets type to its bit position, from 1 giving 0 up to 256 giving 8.
     * Example: 16 returns 4. Combined masks such as 3, or values outside the range, throw.
     */
    public static int indexOfInsetsType(int type) {
        switch (type) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            case 16:
                return 4;
            case 32:
                return 5;
            case 64:
                return 6;
            case 128:
                return 7;
            case 256:
                return 8;
            default:
                throw new IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=" + type);
        }
    }

    /**
     * Scales the overlay's own alpha by the factor before compositing it over the background.
     * Example: an overlay alpha of 200 with factor 0.5 gives Math.round(100.0) = 100.
     */
    public static int layer(int background, int overlay, float alpha) {
        return ColorMath.compositeColors(
                ColorMath.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * alpha)), background);
    }

    public static void onCreateInputConnection(EditorInfo info, InputConnection connection, TextView view) {
        if (connection != null && info.hintText == null) {
            // walks up the view parents without acting on them
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            }
        }
    }

    /**
     * Before API 31 the pull is applied through onPull and the whole delta is reported as
     * consumed, because that API returns no consumed amount.
     */
    public static float onPullDistance(EdgeEffect effect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement);
        }
        EdgeEffectApi21.onPull(effect, deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * peek() tells an empty input apart from a truncated one. EOF before any token yields
     * JsonNull; EOF after a token was seen is a syntax error. Malformed JSON and bad numbers are
     * rethrown as JsonSyntaxException, other I/O errors as JsonIOException.
     */
    public static JsonElement parseJson(JsonReader reader) {
        boolean isEmpty = true;
        try {
            reader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            if (!isEmpty) {
                throw new JsonSyntaxException(e);
            }
            return JsonNull.INSTANCE;
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * Guards BigDecimal against huge inputs: first by string length, then by scale. Example:
     * "1E-10000" passes the length check but has scale 10000 and is rejected; "1.5" has scale 1
     * and is returned.
     */
    public static BigDecimal parseBigDecimal(String s) {
        checkNumberLength(s);
        BigDecimal decimal = new BigDecimal(s);
        if (Math.abs((long) decimal.scale()) >= 10000L) {
            throw new NumberFormatException("Number has unsupported scale: ".concat(s));
        }
        return decimal;
    }

    /**
     * Reads ActivityThread's activity records by reflection and skips destroyed or finishing
     * activities. Priority order: a resumed activity whose class name contains "LaunchActivity",
     * then the first other resumed activity, then the first paused launch activity, then the first
     * paused one. The pick is cached in currentActivityRef. Any reflection failure returns null
     * without changing the cache.
     */
    public static Activity findCurrentActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Method currentThreadMethod = threadClass.getDeclaredMethod("currentActivityThread");
            currentThreadMethod.setAccessible(true);
            Object activityThread = currentThreadMethod.invoke(null);
            if (activityThread != null) {
                Field activitiesField = threadClass.getDeclaredField("mActivities");
                activitiesField.setAccessible(true);
                Object activities = activitiesField.get(activityThread);
                if (activities instanceof Map) {
                    Iterator<?> iterator = ((Map<?, ?>) activities).values().iterator();
                    Activity chosen = null;
                    Activity firstResumed = null;
                    Activity firstPaused = null;
                    Activity found;
                    // found stays non-null after the loop only when the loop breaks on a resumed
                    // launch activity; running out of records resets it to null.
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = null;
                            break;
                        }
                        Object record = iterator.next();
                        if (record == null) {
                            continue;
                        }
                        Class<?> recordClass = record.getClass();
                        Field activityField = recordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        Object value = activityField.get(record);
                        if (!(value instanceof Activity)) {
                            continue;
                        }
                        found = (Activity) value;
                        if (found.isDestroyed() || found.isFinishing()) {
                            continue;
                        }
                        boolean paused;
                        try {
                            // A record type without a "paused" field, or a failed read, counts as
                            // resumed.
                            Field pausedField = recordClass.getDeclaredField("paused");
                            pausedField.setAccessible(true);
                            paused = pausedField.getBoolean(record);
                        } catch (Throwable t) {
                            paused = false;
                        }
                        boolean isLaunchActivity = found.getClass().getName().contains("LaunchActivity");
                        if (paused) {
                            // A paused launch activity is remembered in chosen, but a resumed one
                            // found later, of any class, still takes priority.
                            if (isLaunchActivity && chosen == null) {
                                chosen = found;
                            }
                            if (firstPaused == null) {
                                firstPaused = found;
                            }
                            continue;
                        }
                        // a resumed launch activity wins immediately
                        if (isLaunchActivity) {
                            break;
                        }
                        if (firstResumed == null) {
                            firstResumed = found;
                        }
                    }
                    if (found != null) {
                        chosen = found;
                    } else if (firstResumed != null) {
                        chosen = firstResumed;
                    } else if (chosen == null) {
                        chosen = firstPaused;
                    }
                    if (chosen != null) {
                        currentActivityRef = new WeakReference<>(chosen);
                    }
                    return chosen;
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * A non-null transform decides the appended text for every element. Without one, a null
     * element or a CharSequence goes in as is (StringBuilder appends null as "null"), and a
     * Character is appended as a char. Everything else goes through String.valueOf.
     */
    public static void appendElement(StringBuilder builder, Object element, UnaryFunction transform) throws IOException {
        if (transform != null) {
            builder.append((CharSequence) transform.invoke(element));
            return;
        }
        if (element == null || element instanceof CharSequence) {
            builder.append((CharSequence) element);
            return;
        }
        if (element instanceof Character) {
            builder.append(((Character) element).charValue());
            return;
        }
        builder.append(String.valueOf(element));
    }

    /**
     * Before API 28 the top padding is set so the first baseline lands at the requested height.
     * The top metric is the top line when font padding is included, else the ascent; both are
     * negative above the baseline. Example: height 40 and top -30 gives a top padding of 10. A
     * height not larger than the metric's magnitude leaves the padding unchanged.
     */
    public static void setFirstBaselineToTopHeight(TextView view, int height) {
        TelevipUtils.requireNonNegative(height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TextViewApi28.setFirstBaselineToTopHeight(view, height);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = view.getPaint().getFontMetricsInt();
        int top;
        if (view.getIncludeFontPadding()) {
            top = fontMetricsInt.top;
        } else {
            top = fontMetricsInt.ascent;
        }
        if (height > Math.abs(top)) {
            view.setPadding(view.getPaddingLeft(), height + top, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Sets the bottom padding so the last baseline sits the requested height above the bottom
     * edge. The descent, or the bottom line with font padding, is positive below the baseline.
     * Example: height 20 and descent 8 gives a bottom padding of 12. Heights not above the metric
     * are ignored. There is no API-level branch here.
     */
    public static void setLastBaselineToBottomHeight(TextView view, int height) {
        TelevipUtils.requireNonNegative(height);
        Paint.FontMetricsInt fontMetricsInt = view.getPaint().getFontMetricsInt();
        int bottom;
        if (view.getIncludeFontPadding()) {
            bottom = fontMetricsInt.bottom;
        } else {
            bottom = fontMetricsInt.descent;
        }
        if (height > Math.abs(bottom)) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), height - bottom);
        }
    }

    /**
     * getFontMetricsInt(null) returns the font's recommended line spacing; the difference is added
     * as extra spacing with multiplier 1. Example: line height 24 with a font height of 19 adds 5
     * px.
     */
    public static void setLineHeight(TextView view, int lineHeight) {
        TelevipUtils.requireNonNegative(lineHeight);
        int fontHeight = view.getPaint().getFontMetricsInt(null);
        if (lineHeight != fontHeight) {
            view.setLineSpacing(lineHeight - fontHeight, 1.0F);
        }
    }

    /**
     * Stores the surrounding text and selection in the extras under the androidx EditorInfoCompat
     * keys, creating the Bundle if needed. The text is copied into a SpannableStringBuilder; a
     * null text stores null under the text key.
     */
    public static void putSurroundingText(EditorInfo info, CharSequence text, int selectionHead, int selectionEnd) {
        if (info.extras == null) {
            info.extras = new Bundle();
        }
        SpannableStringBuilder builder = text != null ? new SpannableStringBuilder(text) : null;
        info.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", builder);
        info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
        info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
    }

    /**
     * Order matters. The parameter loader runs first. The locale strings and host locale
     * controller come next. The main handler and density follow, from the application context with
     * the current activity taking precedence for density, and the media player is created so the
     * streaming radio toggle finds one. The selectable-background attribute is
     * resolved into the shared ThemeResources value before FeatureRegistry and SettingsManager
     * start with the new controller. Each stage logs its own failure so later stages still run;
     * the outer catch logs anything else.
     */
    public static void initialize() {
        try {
            ParamResolver.INSTANCE.loadParameter();
            try {
                LocaleStrings.init();
                TelegramReflector localeController = new TelegramReflector();
                localeController.target = ReflectHelper.invokeStaticMethod(
                        ClassFinder.findClass("org.telegram.messenger.LocaleController"),
                        TelevipUtils.resolveMethodName("LocaleController", "getInstance"));
                LocaleStrings.controller = localeController;
            } catch (Throwable t) {
                Logger.log(t);
            }
            try {
                Context context = getAppContext();
                if (context != null) {
                    mainHandler = new Handler(context.getMainLooper());
                }
                Context activity = getActivity();
                if (activity != null) {
                    context = activity;
                }
                if (context != null && context.getResources() != null) {
                    density = context.getResources().getDisplayMetrics().density;
                }
                initMediaPlayer();
            } catch (Throwable t) {
                Logger.log(t);
            }
            SettingsController controller = new SettingsController();
            try {
                Context context = getActivity();
                if (context != null) {
                    context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                            ThemeResources.selectableItemBackground, true);
                }
            } catch (Throwable ignored) {
            }
            FeatureRegistry.initialize();
            SettingsManager.apply(controller);
        } catch (Throwable t) {
            Logger.log(t);
        }
    }

    /**
     * On API 27 and below a non-null callback is wrapped in SelectionCallbackWrapper. An existing
     * wrapper is returned as is, so repeated calls never nest wrappers.
     */
    public static ActionMode.Callback wrapCustomSelectionActionModeCallback(ActionMode.Callback callback, TextView view) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && !(callback instanceof SelectionCallbackWrapper) && callback != null) {
            return new SelectionCallbackWrapper(callback, view);
        }
        return callback;
    }

    /**
     * Builds one radio row per item inside a vertical layout. The row tag holds the item index,
     * and only the row at the selected index starts checked. Each row's click goes through
     * ActionClickListener with the host builder. Title, view and a "Cancel" positive button with
     * no listener are set on the host builder by reflection. When create() fails, the builder's
     * dialog field is read instead.
     */
    public static Dialog createChoiceDialog(Activity activity, String[] items, String title, int selected,
                                                  DialogInterface.OnClickListener listener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TelegramReflector builder = new TelegramReflector(activity, 3);
        for (int index = 0; index < items.length; index++) {
            RadioRow row = new RadioRow(activity);
            row.setPadding(dpToPx(4.0F), 0, dpToPx(4.0F), 0);
            row.setTag(index);
            int color = TelevipUtils.getRadioColor();
            int red;
            int green;
            int blue;
            // The checked colour is picked from the theme check; the unchecked colour comes from
            // TelevipUtils for every row.
            if (isLightThemeActive()) {
                red = 36;
                green = 129;
                blue = 204;
            } else {
                red = 100;
                green = 181;
                blue = 246;
            }
            int checkedColor = Color.rgb(red, green, blue);
            RadioButton radioButton = row.radio;
            radioButton.color = color;
            radioButton.checkedColor = checkedColor;
            radioButton.invalidate();
            boolean checked = selected == index;
            row.titleView.setText(items[index]);
            row.subtitleView.setVisibility(View.GONE);
            // Progress is set only when the checked state actually changes, snapping it to fully
            // on (1) or off (0).
            if (checked != radioButton.checked) {
                radioButton.checked = checked;
                radioButton.setProgress(checked ? 1.0F : 0.0F);
            }
            layout.addView(row);
            row.setOnClickListener(new ActionClickListener(builder, 0, listener));
        }
        ReflectHelper.invokeMethod(builder.target, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setTitle"), title);
        ReflectHelper.invokeMethod(builder.target, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setView"), layout);
        Object[] buttonArgs = {LocaleStrings.get("Cancel"), null};
        ReflectHelper.invokeMethod(builder.target, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setPositiveButton"), buttonArgs);
        try {
            return (Dialog) ReflectHelper.invokeMethod(builder.target, TelevipUtils.resolveMethodName("AlertDialog$Builder", "create"));
        } catch (Throwable t) {
            return (Dialog) ReflectHelper.getObjectField(builder.target, TelevipUtils.resolveFieldName("AlertDialog$Builder", "alertDialog"));
        }
    }

    /**
     * Converts dp to pixels using the stored density and rounds up, so any positive value yields
     * at least 1 px. Example: 4 dp at density 2.75 gives ceil(11.0) = 11. Zero returns 0 directly.
     */
    public static int dpToPx(float value) {
        if (value == 0.0F) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    /**
     * Reads the host's static application context once and caches it; while the field is null,
     * every call retries the reflection.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            appContext = (Context) ReflectHelper.getStaticObjectField(
                    ClassFinder.findClass("org.telegram.messenger.ApplicationLoader"),
                    TelevipUtils.resolveFieldName("ApplicationLoader", "applicationContext"));
        }
        return appContext;
    }

    /**
     * A resolved attribute pointing at a resource is looked up through ColorCompat; otherwise its
     * raw data is used as the colour. An unresolved attribute returns defaultColor.
     */
    public static int getThemeColor(Context context, int attr, int defaultColor) {
        TypedValue value = AttrResolver.resolve(context, attr);
        Integer color;
        if (value != null) {
            int resourceId = value.resourceId;
            color = resourceId != 0 ? ColorCompat.getColor(context, resourceId) : value.data;
        } else {
            color = null;
        }
        if (color != null) {
            return color;
        }
        return defaultColor;
    }

    /**
     * Same lookup as getThemeColor, but resolveOrThrow is given the view's class name and takes
     * the place of a default when the attribute is missing.
     */
    public static int getThemeColorOrThrow(View view, int attr) {
        Context context = view.getContext();
        TypedValue value = AttrResolver.resolveOrThrow(attr, view.getContext(), view.getClass().getCanonicalName());
        int resourceId = value.resourceId;
        if (resourceId != 0) {
            return ColorCompat.getColor(context, resourceId);
        }
        return value.data;
    }

    /**
     * Uses the cached activity while it is alive and not finishing; otherwise it rescans through
     * findCurrentActivity, which also refreshes the cache.
     */
    public static Activity getActivity() {
        Reference<Activity> ref = currentActivityRef;
        Activity activity;
        if (ref != null) {
            activity = ref.get();
        } else {
            activity = null;
        }
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            return activity;
        }
        return findCurrentActivity();
    }

    /**
     * When the host resolver maps "getDialogIdMsg" to a different name, that resolved method is
     * called. An unchanged name falls back to the resolved "getDialogId". Both are static calls
     * taking the message object.
     */
    public static long getDialogId(MessageHolder holder) {
        Object messageObject = holder.messageObject;
        Class messageClass = ClassFinder.findClass("org.telegram.messenger.MessageObject");
        String methodName = TelevipUtils.resolveMethodName("MessageObject", "getDialogIdMsg");
        if (!methodName.equals("getDialogIdMsg")) {
            return (Long) ReflectHelper.invokeStaticMethod(messageClass, methodName, messageObject);
        }
        return (Long) ReflectHelper.invokeStaticMethod(messageClass,
                TelevipUtils.resolveMethodName("MessageObject", "getDialogId"), messageObject);
    }

    /**
     * Before API 31 there is no stretch distance to read, so 0 is returned.
     */
    public static float getDistance(EdgeEffect effect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return EdgeEffectApi31.getDistance(effect);
        }
        return 0.0F;
    }

    /**
     * Tries the host's R$drawable static field through the host class loader first, then
     * Resources.getIdentifier in the app's package. A zero id or any failure moves on to the next
     * source, and 0 is returned when neither finds the name.
     */
    public static int getDrawableId(String name) {
        Class drawableClass = ClassFinder.findClass("org.telegram.messenger.R$drawable", appClassLoader, false);
        if (drawableClass != null) {
            try {
                int id = ReflectHelper.getStaticIntField(drawableClass, name);
                if (id != 0) {
                    return id;
                }
            } catch (Throwable ignored) {
            }
        }
        try {
            Context context = getAppContext();
            if (context != null) {
                return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

    public static int getSettingsIconId() {
        Integer cached = settingsIconId;
        if (cached != null) {
            return cached;
        }
        // Names are tried in order and the first non-zero id is cached; when none resolves, 0 is
        // returned and nothing is cached.
        String[] names = {"msg_settings", "msg_settings_old", "msg_settings_ny", "msg_settings_14", "msg_settings_hw"};
        for (int i = 0; i < names.length; i++) {
            int id = getDrawableId(names[i]);
            if (id != 0) {
                settingsIconId = id;
                return id;
            }
        }
        return 0;
    }

    /**
     * Returns the same instance when it already is a HelperWrapper, so wrapping never nests.
     */
    public HelperWrapper asWrapper() {
        if (!(this instanceof HelperWrapper)) {
            return new HelperWrapper(this);
        }
        return (HelperWrapper) this;
    }
}
