/*
 * ListAdapter's rows: where dividers go, which rows show a value, and the default for a stored
 * choice out of range.
 */
package io.github.jalneria.televipx.settings.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.view.View;

import app.backup.FeatureSettings;
import app.compat.AppCompatHelper;
import app.ui.cells.CheckListView;

import io.github.jalneria.televipx.settings.ui.ScreenFixture;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.ui.Cells.TextSettingsCell;

@RunWith(RobolectricTestRunner.class)
public class ListAdapterTest {
    private ScreenFixture f;

    @Before
    public void setUp() throws Exception {
        // Each test opens the module's settings screen with freshly bound rows.
        f = ScreenFixture.open();
    }

    /**
     * CheckListView exposes its divider flag; other cells are read through their private
     * needDivider field, which throws if a cell has neither.
     */
    private static boolean divider(View cell) throws Exception {
        if (cell instanceof CheckListView) return ((CheckListView) cell).showDivider;
        Field field = cell.getClass().getDeclaredField("needDivider");
        field.setAccessible(true);
        return field.getBoolean(cell);
    }

    @Test
    public void dividerOnlyBeforeAnotherSwitchButtonOrGroup() throws Exception {
        for (int i = 0; i < FeatureSettings.settings.size(); i++) {
            int kind = FeatureSettings.settings.get(i).kind;
            // Only rows of kinds 1, 2 and 5 are checked; each must show a divider exactly when the
            // next row is one of those kinds, and the last row, with next set to -1, must show
            // none.
            if (kind != 1 && kind != 2 && kind != 5) continue;
            int next = i + 1 < FeatureSettings.settings.size() ? FeatureSettings.settings.get(i + 1).kind : -1;
            assertEquals("row " + i, next == 1 || next == 2 || next == 5, divider(f.screen.list.rows.getChildAt(i)));
        }
    }

    @Test
    public void valueShownOnlyForChoiceAndCountKeys() {
        // A choice row shows its chosen value while a row without a value shows none; the two
        // action rows are checked for their exact text colours.
        assertEquals("Gregorian", f.value("Calendar"));
        assertNull(f.value("ModuleStatus"));
        assertEquals(Color.rgb(229, 57, 53), ((TextSettingsCell) f.row("RestartApp")).textView.getCurrentTextColor());
        assertEquals(Color.rgb(36, 129, 204), ((TextSettingsCell) f.row("DeveloperChannel")).textView.getCurrentTextColor());
    }

    @Test
    public void storedChoiceOutOfRangeShowsDefault() {
        // Calendar's choice is stored under "CalendarInt"; all three values lie outside their
        // choice lists.
        AppCompatHelper.putIntPref("DownloadSpeedMode", 7);
        AppCompatHelper.putIntPref("DeletedMarkerStyle", -1);
        AppCompatHelper.putIntPref("CalendarInt", 5);
        ListAdapter adapter = (ListAdapter) f.screen.list.getHolder().holder.adapter;
        for (String key : new String[]{"DownloadSpeedMode", "DeletedMarkerStyle", "Calendar"}) {
            // The rows were bound when the screen opened, so they are rebound here to pick up the
            // new stored values.
            adapter.notifyItemChanged(ScreenFixture.position(key));
        }
        // Out-of-range values fall back to "Normal" and "Text", while Calendar shows no value at
        // all.
        assertEquals("Normal", f.value("DownloadSpeedMode"));
        assertEquals("Text", f.value("DeletedMarkerStyle"));
        assertNull(f.value("Calendar"));
    }
}
