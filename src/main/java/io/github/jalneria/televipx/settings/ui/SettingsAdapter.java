/*
 * Shows two dialogs for the module's settings screen and wraps a list cell for toggling. One
 * static method switches a streaming audio player held in AppCompatHelper: when the stream is
 * marked loaded it stops and replaces the player, otherwise it picks one of three sources, starts
 * async preparation and shows a notice. The other collects package, Android, framework,
 * remote-preference, hook and log state into one text report, then shows it in a scrollable,
 * selectable dialog with copy and clear buttons. Both dialogs are built by reflection on the
 * host's AlertDialog builder, with method names resolved at runtime. The nested holder pulls the
 * underlying cell object out of a list item and gives it to a TelegramReflector.
 */
package io.github.jalneria.televipx.settings.ui;

import app.televip.util.TelevipUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.ScrollView;
import android.widget.TextView;

import actions.ClearLogsAction;

import app.settings.listeners.DiagnosticsOrInputListener;

import app.compat.AppCompatHelper;

import io.github.jalneria.televipx.features.connections.DownloadSpeed;
import io.github.jalneria.televipx.features.ghostMode.GhostMode;
import io.github.jalneria.televipx.features.ghostMode.GhostModeExceptions;
import io.github.jalneria.televipx.features.ghostMode.HidePhone;
import io.github.jalneria.televipx.features.media.EnableSavingStories;
import io.github.jalneria.televipx.features.media.PreventMedia;
import io.github.jalneria.televipx.features.media.SecretMediaSave;
import io.github.jalneria.televipx.features.media.VoiceToMusicHook;
import io.github.jalneria.televipx.features.messages.MessageTimeModifier;
import io.github.jalneria.televipx.features.messages.SaveEditsHistory;
import io.github.jalneria.televipx.features.messages.ShowDeletedMessages;
import io.github.jalneria.televipx.features.other.FixTLError;
import io.github.jalneria.televipx.features.other.HideUpdateApp;
import io.github.jalneria.televipx.features.other.RemovesContentSaving;
import io.github.jalneria.televipx.features.other.TelePremium;
import io.github.jalneria.televipx.features.privacy.PerChatPrivacyManager;
import io.github.jalneria.televipx.features.stories.DisableStories;
import io.github.jalneria.televipx.features.ui.DisableChannelSwipeBack;
import io.github.jalneria.televipx.features.ui.DisableNumberRounding;
import io.github.jalneria.televipx.features.ui.DisableProfileSwipeBack;
import io.github.jalneria.televipx.features.ui.HidePinnedMessages;
import io.github.jalneria.televipx.features.ui.HideProxySponsor;
import io.github.jalneria.televipx.settings.adapter.ListAdapter;

import java.io.IOException;
import java.util.ArrayList;

import quran.PreparedListener;

import lookup.ClassFinder;

import app.hook.HookRegistry;

import app.hook.ReflectHelper;

import recycler.ItemHolder;

import logging.Logger;

import app.ui.toggle.TelegramReflector;

import app.backup.FeatureSettings;

import locale.LocaleStrings;

import app.feature.resolve.ClientObfuscationCache;

/**
 * Every member shown is static or a nested class, so callers use it without an instance.
 */
public abstract class SettingsAdapter {
    public static boolean infoExpanded = false;

    /**
     * Works as an on/off switch keyed on AppCompatHelper.quranResourceLoaded. This method only
     * ever clears that flag; nothing here sets it to true.
     */
    public static void toggleQuranRadio(Context ctx) {
        if (AppCompatHelper.quranResourceLoaded) {
            MediaPlayer player = AppCompatHelper.quranPlayer;
            // Stop is called only while playing, because MediaPlayer throws IllegalStateException
            // when stop is called from a state that does not allow it.
            if (player != null && player.isPlaying()) {
                AppCompatHelper.quranPlayer.stop();
            }
            MediaPlayer currentPlayer = AppCompatHelper.quranPlayer;
            if (currentPlayer != null) {
                // A released MediaPlayer cannot be used again, so initMediaPlayer builds a fresh
                // one right away for the next start.
                currentPlayer.release();
                AppCompatHelper.initMediaPlayer();
            }
            AppCompatHelper.quranResourceLoaded = false;
            // Returning here keeps the off path from starting a new stream or showing the notice
            // dialog.
            return;
        }
        // Math.random() is in [0, 1), so the cast gives 0, 1 or 2 with equal odds. For example,
        // 0.7 times 3 is 2.1, which truncates to 2 and picks the last source.
        int selection = (int) (Math.random() * 3.0);
        String selectedSource = selection == 0 ? "https://qurango.net/radio/abdulbasit_abdulsamad_mojawwad"
                : selection == 1 ? "https://qurango.net/radio/yasser_aldosari" : "https://backup.qurango.net/radio/maher";
        try {
            // Reset puts the player back in the idle state, which setDataSource requires even if
            // the player already played a stream.
            AppCompatHelper.quranPlayer.reset();
            AppCompatHelper.quranPlayer.setDataSource(selectedSource);
            AppCompatHelper.quranPlayer.prepareAsync();
            AppCompatHelper.quranPlayer.setOnPreparedListener(new PreparedListener());
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // On failure the flag is cleared and the player is rebuilt, so the next toggle starts
            // from a usable player. The notice dialog below is still shown.
            AppCompatHelper.quranResourceLoaded = false;
            AppCompatHelper.initMediaPlayer();
        }
        // The builder class is found by name and built with ctx as its constructor argument. Each
        // builder call below resolves its method name through TelevipUtils before invoking it.
        Object builder = ReflectHelper.newInstance(ClassFinder.findClass("org.telegram.ui.ActionBar.AlertDialog$Builder"), ctx);
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setTitle"), "TeleVip");
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setMessage"), LocaleStrings.get("QuranNotification"));
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setPositiveButton"), LocaleStrings.get("Done"), null);
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "show"));
    }

    /**
     * Builds the whole report in one StringBuilder section by section, then shows that same string
     * and hands it to the copy button.
     */
    public static void showDiagnostics(Context ctx) {
        StringBuilder sb = new StringBuilder();
        sb.append("=== TeleVip X Diagnostics ===\n");
        sb.append("Fork of: https://code.example/upstream-dev/TeleVip-LSPosed (@upstream-dev)\n");
        sb.append("Package: ").append(AppCompatHelper.hostPackageName).append("\n");
        if (ctx != null) {
            try {
                // Flags 0 ask only for the basic PackageInfo of the package that owns ctx.
                PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                // getLongVersionCode exists only from API 28. Older releases fall back to the
                // deprecated int versionCode.
                long vc = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? pi.getLongVersionCode() : pi.versionCode;
                sb.append("Target Version: ").append(pi.versionName).append(" (").append(vc).append(")\n");
            } catch (Throwable ignored) {
                // Ignore error
            }
        }
        sb.append("Android: ").append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n");

        String obfMode;
        if (ClientObfuscationCache.isR8Shrunk()) {
            obfMode = "R8 + DexKit";
        } else if (ClientObfuscationCache.getObfuscationData() != null) {
            obfMode = "Client JSON";
        } else {
            obfMode = "Unobfuscated";
        }
        sb.append("Obfuscation Mode: ").append(obfMode).append("\n");
        sb.append("Ghost Exceptions: ").append(GhostModeExceptions.getCount()).append(" chats (").append(GhostModeExceptions.isWhitelistMode() ? "WHITELIST" : "BLACKLIST").append(")\n");
        sb.append("Per-Chat Privacy Profiles: ").append(PerChatPrivacyManager.profiles().size()).append(" chats\n");

        sb.append("\n=== LibXposed API 102 ===\n");
        // Each field checks HookRegistry.module on its own. With no module attached the line reads
        // with placeholders and zeros instead of throwing.
        sb.append("Framework: ").append(HookRegistry.module != null ? HookRegistry.module.getFrameworkName() : "Not Attached").append(" ")
            .append(HookRegistry.module != null ? HookRegistry.module.getFrameworkVersion() : "N/A")
            .append(" (").append(HookRegistry.module != null ? HookRegistry.module.getFrameworkVersionCode() : 0L).append(")\n");
        sb.append("API Version: ").append(HookRegistry.module != null ? HookRegistry.module.getApiVersion() : 0).append("\n");
        // Capability bits map as 2 to REMOTE, 1 to SYSTEM and 4 to API_PROTECTION. For example, fp
        // = 3 prints "REMOTE SYSTEM ", and fp = 0, including the no-module case, prints an empty
        // list.
        long fp = HookRegistry.module != null ? HookRegistry.module.getFrameworkProperties() : 0L;
        sb.append("Capabilities: ")
            .append((fp & 2L) != 0L ? "REMOTE " : "")
            .append((fp & 1L) != 0L ? "SYSTEM " : "")
            .append((fp & 4L) != 0L ? "API_PROTECTION" : "")
            .append("\n");
        sb.append("Hot Reload Gen: #").append(HookRegistry.generation).append("\n");
        // The first number is the size of activeHooks. The second sums failureCount over every entry
        // in HookRegistry.stats.
        sb.append("Active Hooks: ").append(HookRegistry.activeHooks.size())
            .append(" (Failed: ").append(HookRegistry.stats.values().stream().mapToInt(s -> s.failureCount.get()).sum()).append(")\n");

        String remoteState;
        // Gives three states: no remote prefs, prefs with sync off, and prefs with
        // remote_sync_enabled true.
        if (AppCompatHelper.remotePrefs != null) {
            SharedPreferences prefs = AppCompatHelper.remotePrefs;
            boolean syncEnabled;
            if (prefs != null) {
                try {
                    // getBoolean throws ClassCastException when the key holds another type. That
                    // case, like any other failure, counts as sync off.
                    syncEnabled = prefs.getBoolean("remote_sync_enabled", false);
                } catch (Throwable ignored) {
                    syncEnabled = false;
                }
            } else {
                syncEnabled = false;
            }
            remoteState = syncEnabled ? "AVAILABLE (SYNC ON)" : "AVAILABLE (LOCAL)";
        } else {
            remoteState = "UNAVAILABLE";
        }
        sb.append("Remote Prefs: ").append(remoteState).append("\n");

        sb.append("\n=== Hook Status ===\n");
        // Each line takes a label, that feature's static status flag, and a key string. Some
        // features expose hooked, others installed or enabled, and each is passed as it stands.
        TelevipUtils.appendHookStatus(sb, "Ghost Mode / Sponsored Block", GhostMode.hooked, "GhostMode");
        TelevipUtils.appendHookStatus(sb, "Hide Phone", HidePhone.installed, "HidePhone");
        TelevipUtils.appendHookStatus(sb, "Disable Stories", DisableStories.hooked, "DisableStories");
        TelevipUtils.appendHookStatus(sb, "Show Deleted Messages", ShowDeletedMessages.hooked, "ShowDeletedMessages");
        TelevipUtils.appendHookStatus(sb, "Message Time / ID Modifier", MessageTimeModifier.enabled, "MessageTimeModifier");
        TelevipUtils.appendHookStatus(sb, "Save Edits History", SaveEditsHistory.hooked, "SaveEditsHistory");
        TelevipUtils.appendHookStatus(sb, "Download Speed Boost", DownloadSpeed.hooked, "DownloadSpeed");
        TelevipUtils.appendHookStatus(sb, "Secret Media Save", SecretMediaSave.installed, "SecretMediaSave");
        TelevipUtils.appendHookStatus(sb, "Prevent Media Delete", PreventMedia.installed, "PreventMedia");
        TelevipUtils.appendHookStatus(sb, "Enable Saving Stories", EnableSavingStories.installed, "EnableSavingStories");
        TelevipUtils.appendHookStatus(sb, "Voice to Music", VoiceToMusicHook.installed, "VoiceToMusicHook");
        TelevipUtils.appendHookStatus(sb, "Hide Pinned Messages", HidePinnedMessages.hooked, "HidePinnedMessages");
        TelevipUtils.appendHookStatus(sb, "Disable Channel Swipe", DisableChannelSwipeBack.hooked, "DisableChannelSwipeBack");
        TelevipUtils.appendHookStatus(sb, "Disable Profile Swipe", DisableProfileSwipeBack.hooked, "DisableProfileSwipeBack");
        TelevipUtils.appendHookStatus(sb, "Hide Proxy Sponsor", HideProxySponsor.hooked, "HideProxySponsor");
        TelevipUtils.appendHookStatus(sb, "Content-Saving + FLAG_SECURE", RemovesContentSaving.enabled, "RemovesContentSaving");
        TelevipUtils.appendHookStatus(sb, "Local Premium", TelePremium.hooked, "TelePremium");
        TelevipUtils.appendHookStatus(sb, "Disable Number Rounding", DisableNumberRounding.hooked, "DisableNumberRounding");
        TelevipUtils.appendHookStatus(sb, "Hide Update App", HideUpdateApp.hooked, "HideUpdateApp");
        TelevipUtils.appendHookStatus(sb, "Fix TL Error", FixTLError.hooked, "FixTLError");

        // This line appears only when the feature object exists, so a missing object leaves it out
        // instead of throwing.
        if (FeatureSettings.sponsoredBlockerFeature != null) {
            sb.append("Sponsored Blocker Enabled: ").append(FeatureSettings.sponsoredBlockerFeature.enabled ? "ON" : "OFF").append("\n");
        }

        sb.append("\n=== Recent Logs ===\n");
        ArrayList<String> logs;
        // The buffer is copied while its monitor is held, so the loop below walks a private
        // snapshot without keeping the lock.
        synchronized (Logger.buffer) {
            logs = new ArrayList<>(Logger.buffer);
        }
        if (logs.isEmpty()) {
            sb.append("(no logs recorded)\n");
        } else {
            for (String line : logs) {
                sb.append(line).append("\n");
            }
        }

        // The one string is used both for display and for the copy button, so copied text always
        // matches what is shown.
        String fullDiagnosticsInfo = sb.toString();
        Object builder = ReflectHelper.newInstance(ClassFinder.findClass("org.telegram.ui.ActionBar.AlertDialog$Builder"), ctx);
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setTitle"), LocaleStrings.get("ModuleStatus"));
        // A custom view replaces setMessage so the report can be small, monospace and selectable.
        // The ScrollView lets a long log fit in the dialog.
        TextView tv = new TextView(ctx);
        tv.setText(fullDiagnosticsInfo);
        tv.setTextSize(12.0f);
        tv.setTypeface(Typeface.MONOSPACE);
        tv.setTextColor(TelevipUtils.getPrimaryTextColor());
        // These padding values are raw pixels, not density-scaled units.
        tv.setPadding(36, 24, 36, 24);
        tv.setTextIsSelectable(true);
        ScrollView sv = new ScrollView(ctx);
        sv.addView(tv);
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setView"), sv);
        // Listeners are module objects adapted into the host's button callback type through
        // TelegramReflector.createOnButtonClickListener.
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setPositiveButton"), LocaleStrings.get("CopyLogs"), TelegramReflector.createOnButtonClickListener(new DiagnosticsOrInputListener(ctx, 0, fullDiagnosticsInfo)));
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setNeutralButton"), LocaleStrings.get("ClearLogs"), TelegramReflector.createOnButtonClickListener(new ClearLogsAction(7)));
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setNegativeButton"), LocaleStrings.get("Done"), null);
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "show"));
    }

    /**
     * Gives a TelegramReflector aimed at the check cell inside a list item, whichever holder type
     * the item uses.
     */
    public static class TextCheckCellHolder {
        public final TelegramReflector cell;

        public TextCheckCellHolder(ItemHolder holder) {
            Object objCell;
            // The module's own holder exposes its cell directly. Any other holder is read
            // reflectively through a field named textCheckCell.
            if (holder instanceof ListAdapter.TextCheckCellHolder) {
                objCell = ((ListAdapter.TextCheckCellHolder) holder).cell;
            } else {
                objCell = ReflectHelper.getObjectField(holder, "textCheckCell");
            }
            TelegramReflector reflector = new TelegramReflector();
            // The target is set after construction, so cell points at the cell as soon as the
            // constructor returns.
            reflector.target = objCell;
            this.cell = reflector;
        }
    }
}
