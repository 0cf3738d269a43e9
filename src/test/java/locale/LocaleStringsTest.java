/*
 * LocaleStrings has an English string for every key the settings screen shows.
 */
package locale;

import static org.junit.Assert.assertTrue;

import app.backup.FeatureSettings;
import app.backup.SettingItem;
import app.compat.AppCompatHelper;
import app.util.AssetReader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks the module's English strings file inside the built archive against every key the settings
 * screen displays.
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleStringsTest {
    @Before
    public void setUp() {
        // Closes the open archive and clears cached text, so this test reads the archive path set
        // below instead of anything an earlier test cached.
        AssetReader.closeZipFile();
        AssetReader.textCache.clear();
        AppCompatHelper.modulePath = new File("target/resources.ap_").getAbsolutePath();
    }

    @Test
    public void everyKeyShownHasAnEnglishString() {
        // These keys are shown by dialogs, buttons and labels rather than by rows. Row keys are
        // added from FeatureSettings below.
        List<String> keys = new ArrayList<>(Arrays.asList("Calendar", "Cancel", "ClearLogs", "CopyLogs", "Deleted",
                "DeletedMarkerStyle", "DiagnosticsCopied", "Done", "DownloadSpeedMode", "GhostExceptions",
                "GhostExceptionsHint", "Gregorian", "Hijri", "MarkerIconAndText", "MarkerText", "MarkerTrashIcon",
                "ModuleStatus", "OfflineVisibilityInfo", "Persian", "QuranNotification", "RestartRequired", "SpeedFast",
                "SpeedNormal", "SpeedUltra", "RestartApp", "DeveloperChannel", "DisableNumberRounding", "ModuleSettings"));
        for (SettingItem item : FeatureSettings.settings) {
            // Rows without a key are skipped. A group row adds its own key and also each child's
            // key, which are cast to SettingItem.
            if (item.key != null) keys.add(item.key);
            if (item.items != null) for (Object child : item.items) keys.add(((SettingItem) child).key);
        }
        JsonObject english = JsonParser.parseString(AssetReader.readAsset("assets/strings/en.json", true)).getAsJsonObject();
        for (String key : keys) {
            assertTrue(key, english.has(key));
        }
        // The exceptions count needs both plural forms, one and other.
        assertTrue(english.has("GhostExceptionsCount_one") && english.has("GhostExceptionsCount_other"));
    }
}
