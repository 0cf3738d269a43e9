/*
 * The rows of the module's settings screen, in order, and the rows that features read directly.
 * Sections start with a header and end with a shadow. The ghost-mode group ("HideSeen") holds the
 * ghost-mode switches, of which this module has the phone-number switch (hidePhoneSetting); its
 * own state is the global ghost-mode state that isEnabled reports. A switch of a feature runs that
 * feature's toggle task, which enables or disables the feature from the saved setting; the
 * message-ID and deleted-marker switches share one feature and one task.
 * Buttons (kind 2) open the screen's dialogs and actions. Every switch starts off; the module's
 * start loads the saved states.
 */
package app.backup;

import app.feature.resolve.FeatureToggleTask;

import io.github.jalneria.televipx.features.ghostMode.HidePhone;
import io.github.jalneria.televipx.features.messages.MessageTimeModifier;
import io.github.jalneria.televipx.features.stories.DisableStories;

import java.util.ArrayList;

public final class FeatureSettings {
    public static final ArrayList<SettingItem> settings = new ArrayList<>();

    public static final SettingItem hidePhoneSetting = new SettingItem(SettingItem.TYPE_SWITCH, "HidePhone", false,
            new FeatureToggleTask(HidePhone.instance, "HidePhone"));

    private static final FeatureToggleTask messageTime = new FeatureToggleTask(MessageTimeModifier.instance,
            "ShowMessageId", "ShowDeletedMarker");
    public static final SettingItem showIdSetting = new SettingItem(SettingItem.TYPE_SWITCH, "ShowMessageId", false, messageTime);
    public static final SettingItem deletedMarkerSetting = new SettingItem(SettingItem.TYPE_SWITCH, "ShowDeletedMarker", false, messageTime);

    public static final SettingItem disableStories = new SettingItem(SettingItem.TYPE_SWITCH, "DisableStories", false,
            new FeatureToggleTask(DisableStories.INSTANCE, "DisableStories"));

    /**
     * No sponsored-message blocker is part of this module, so this stays null.
     */
    public static SettingItem sponsoredBlockerFeature;

    private static final SettingItem ghostMode;

    static {
        ArrayList<SettingItem> ghostModeRows = new ArrayList<>();
        ghostModeRows.add(hidePhoneSetting);
        ghostMode = new SettingItem(ghostModeRows);

        settings.add(new SettingItem("SectionGhostMode", 0));
        settings.add(ghostMode);
        settings.add(new SettingItem("GhostExceptions", 2));
        settings.add(new SettingItem("OfflineVisibilityInfo", 4));
        settings.add(new SettingItem());

        settings.add(new SettingItem("SectionMessages", 0));
        settings.add(showIdSetting);
        settings.add(deletedMarkerSetting);
        settings.add(new SettingItem("DeletedMarkerStyle", 2));
        settings.add(disableStories);
        settings.add(new SettingItem());

        settings.add(new SettingItem("SectionGeneral", 0));
        settings.add(new SettingItem("DownloadSpeedMode", 2));
        settings.add(new SettingItem("Calendar", 2));
        settings.add(new SettingItem());

        settings.add(new SettingItem("SectionModule", 0));
        settings.add(new SettingItem("ModuleStatus", 2));
        settings.add(new SettingItem("DeveloperChannel", 2));
        settings.add(new SettingItem("RestartApp", 2));
        settings.add(new SettingItem());
    }

    private FeatureSettings() {
    }

    /**
     * Whether ghost mode is on: true while any switch of the ghost-mode group is on.
     */
    public static boolean isEnabled() {
        return ghostMode.enabled;
    }
}
