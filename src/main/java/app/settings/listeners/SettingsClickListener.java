/*
 * Handles taps on settings rows, choosing its behavior from an action code fixed at construction.
 * Action 1 flips a check cell, stores the new boolean under the item's key and refreshes the
 * status card. Action 2 chooses by the item's key: it can restart the process, check module
 * status, open choice dialogs, build the ghost-exception editor or open a link. Dialog results go
 * to ChoiceClickListener, IntChoiceClickListener or GhostExceptionsSaveListener, which are given
 * the controller and this row's position so they can redraw the row.
 */
package app.settings.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.backup.SettingItem;
import app.compat.AppCompatHelper;
import app.hook.ReflectHelper;
import app.televip.util.TelevipUtils;
import app.ui.toggle.TelegramReflector;

import io.github.jalneria.televipx.features.ghostMode.GhostModeExceptions;
import io.github.jalneria.televipx.settings.controller.SettingsController;
import io.github.jalneria.televipx.settings.ui.SettingsActivity;
import io.github.jalneria.televipx.settings.ui.SettingsAdapter;

import lookup.ClassFinder;

import locale.LocaleStrings;

import cells.SettingsCellView;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsCellView cell;
    public final SettingItem prefs;
    public final SettingsController controller;
    /**
     * Adapter position of the tapped row; the dialog listeners use it to call notifyItemChanged on
     * that row only.
     */
    public final int position;
    /**
     * 1 selects the toggle branch and 2 the key-based branch; any other value makes a tap do
     * nothing.
     */
    public final int action;

    public SettingsClickListener(int action, SettingsCellView cell, SettingItem prefs, SettingsController controller, int position) {
        this.action = action;
        this.cell = cell;
        this.prefs = prefs;
        this.controller = controller;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

        switch (this.action) {
            case 1: {
                // Text check cell toggle
                SettingsCellView settingsCell = this.cell;
                SettingsAdapter.TextCheckCellHolder textcheckcell = new SettingsAdapter.TextCheckCellHolder(settingsCell);
                // The new state comes from the widget itself. For example, an unchecked cell gives
                // newVal true, so the cell becomes checked, prefs.enabled becomes true and true is
                // stored.
                boolean newVal = !textcheckcell.cell.isChecked();
                textcheckcell.cell.setChecked(newVal);
                prefs.enabled = newVal;
                AppCompatHelper.putBooleanPref(prefs.key, newVal);
                prefs.update();
                // Refresh the status card if the settings screen is open
                SettingsActivity activity = this.controller.activity;
                if (activity != null && activity.statusCard != null) {
                    // Any failure while refreshing is swallowed, so the toggle that was already
                    // stored is kept even if the status card throws.
                    try { activity.statusCard.refresh(); } catch (Throwable ignored) {}
                }
                break;
            }

            case 2: {
                // Actions and choice dialogs, selected by the setting's key
                String key = this.prefs.key;
                SettingsController controllerInstance = this.controller;
                int pos = this.position;

                // A key with no matching case does nothing; a null key would throw
                // NullPointerException in the string switch.
                switch (key) {
                    case "RestartApp": {
                        // Restart the app via its launch intent
                        Activity act = AppCompatHelper.getActivity();
                        Intent restartIntent = act.getPackageManager()
                                .getLaunchIntentForPackage(AppCompatHelper.hostPackageName);
                        // When no launch intent exists, the activity stack is still finished and
                        // the process killed, so the app closes without relaunching.
                        if (restartIntent != null) {
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            AppCompatHelper.getActivity().startActivity(restartIntent);
                        }
                        AppCompatHelper.getActivity().finishAffinity();
                        // The process ends here, right after the relaunch request was queued; no
                        // code after this line runs.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                    }
  
                    case "ModuleStatus":
                        SettingsAdapter.showDiagnostics(AppCompatHelper.getActivity());
                        break;

                    case "DownloadSpeedMode": {
                        // Download speed mode: Normal / Fast / Ultra
                        int currentVal = AppCompatHelper.getIntPref("DownloadSpeedMode");
                        AppCompatHelper.createChoiceDialog(
                            AppCompatHelper.getActivity(),
                            new String[]{
                                LocaleStrings.get("SpeedNormal"),
                                LocaleStrings.get("SpeedFast"),
                                LocaleStrings.get("SpeedUltra")
                            },
                            LocaleStrings.get("DownloadSpeedMode"),
                            currentVal,
                            new ChoiceClickListener(controllerInstance, pos, 0)
                        ).show();
                        break;
                    }

                    case "GhostExceptions": {
                        Activity activity = AppCompatHelper.getActivity();
                        // The builder class is loaded by name, and each builder method is looked
                        // up through TelevipUtils.resolveMethodName and called by reflection.
                        Object b = ReflectHelper.newInstance(ClassFinder.findClass("org.telegram.ui.ActionBar.AlertDialog$Builder"), new Object[]{activity});
                        ReflectHelper.invokeMethod(b, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setTitle"), LocaleStrings.get("GhostExceptions"));
                        
                        LinearLayout layout = new LinearLayout(activity);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.setPadding(40, 20, 40, 10);

                        TextView hint = new TextView(activity);
                        hint.setText(LocaleStrings.get("GhostExceptionsHint"));
                        hint.setTextSize(13);
                        hint.setTextColor(TelevipUtils.getPrimaryTextColor());
                        layout.addView(hint);

                        final EditText input = new EditText(activity);
                        String val = AppCompatHelper.getStringPref("GhostExceptions");
                        // A missing stored value shows an empty field instead of the text "null".
                        input.setText(val != null ? val : "");
                        input.setHint("123456789, -1001234567890");
                        input.setTextColor(TelevipUtils.getPrimaryTextColor());
                        input.setHintTextColor(Color.GRAY);
                        layout.addView(input);

                        final CheckBox wlCheck = new CheckBox(activity);
                        wlCheck.setText("Whitelist mode (Ghost Mode only in listed chats)");
                        wlCheck.setTextSize(13);
                        wlCheck.setTextColor(TelevipUtils.getPrimaryTextColor());
                        // Edits take effect only when the positive button runs
                        // GhostExceptionsSaveListener; Cancel has a null listener, so edits made
                        // in the dialog are discarded.
                        wlCheck.setChecked(GhostModeExceptions.isWhitelistMode());
                        layout.addView(wlCheck);

                        ReflectHelper.invokeMethod(b, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setView"), layout);
                        ReflectHelper.invokeMethod(b, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setPositiveButton"),
                                LocaleStrings.get("Done"), TelegramReflector.createOnButtonClickListener(new GhostExceptionsSaveListener(input, wlCheck, controllerInstance, pos)));
                        ReflectHelper.invokeMethod(b, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setNegativeButton"),
                                LocaleStrings.get("Cancel"), null);
                        ReflectHelper.invokeMethod(b, TelevipUtils.resolveMethodName("AlertDialog$Builder", "show"));
                        break;
                    }

                    case "Calendar": {
                        // Calendar type choice: Gregorian / Hijri / Persian
                        AppCompatHelper.createChoiceDialog(
                            AppCompatHelper.getActivity(),
                            new String[]{
                                LocaleStrings.get("Gregorian"),
                                LocaleStrings.get("Hijri"),
                                LocaleStrings.get("Persian")
                            },
                            LocaleStrings.get("Calendar"),
                            prefs.loadIntSetting(),
                            new IntChoiceClickListener(prefs, controllerInstance, pos)
                        ).show();
                        break;
                    }

                    case "DeveloperChannel": {
                        // Open the developer channel link in the browser
                        controllerInstance.closeMenu();
                        Object[] params = new Object[]{
                            AppCompatHelper.getActivity(),
                            "https://t.me/+ExampleChannelInvite"
                        };
                        ReflectHelper.invokeStaticMethod(
                            ClassFinder.findClass("org.telegram.messenger.browser.Browser"),
                            TelevipUtils.resolveMethodName("Browser", "openUrl"),
                            params
                        );
                        break;
                    }

                    case "DeletedMarkerStyle": {
                        // Same pattern as the download speed choice, but kind 1 makes
                        // ChoiceClickListener store the index under "DeletedMarkerStyle".
                        int currentVal = AppCompatHelper.getIntPref("DeletedMarkerStyle");
                        AppCompatHelper.createChoiceDialog(
                            AppCompatHelper.getActivity(),
                            new String[]{
                                LocaleStrings.get("MarkerText"),
                                LocaleStrings.get("MarkerTrashIcon"),
                                LocaleStrings.get("MarkerIconAndText")
                            },
                            LocaleStrings.get("DeletedMarkerStyle"),
                            currentVal,
                            new ChoiceClickListener(controllerInstance, pos, 1)
                        ).show();
                        break;
                    }
                }
                break;
            }
        }
    }
}
