/*
 * Stand-in for the host app's org.telegram.ui.SettingsActivity, its settings screen, as a real
 * Activity. createView builds the screen: fillItems gives the rows, each a SettingCell made by
 * SettingCell.Factory.of, and every row is shown as a TextSettingsCell in listView; tapping a row
 * hands its item to onClick, which records the row's id in lastClickedId (the host would open that
 * part of its settings). createView, fillItems and onClick pass through the hooking framework
 * stand-in, so hooks on them run when the screen is built or tapped.
 */
package org.telegram.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import hookframework.HookFramework;

import java.util.ArrayList;

import org.telegram.ui.Cells.TextSettingsCell;

public class SettingsActivity extends Activity {
    public final ArrayList<SettingCell> items = new ArrayList<>();
    public LinearLayout listView;
    public int lastClickedId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createView(this));
    }

    public View createView(Context context) {
        return (View) HookFramework.call(SettingsActivity.class, this, "createView", new Class<?>[]{Context.class},
                new Object[]{context}, a -> {
                    listView = new LinearLayout(context);
                    listView.setOrientation(LinearLayout.VERTICAL);
                    items.clear();
                    fillItems(items);
                    for (SettingCell item : items) {
                        TextSettingsCell cell = new TextSettingsCell(context);
                        cell.setText(item.text, true);
                        cell.setOnClickListener(v -> onClick(item, v));
                        listView.addView(cell);
                    }
                    ScrollView scroll = new ScrollView(context);
                    scroll.addView(listView);
                    return scroll;
                });
    }

    public void fillItems(ArrayList<SettingCell> items) {
        HookFramework.call(SettingsActivity.class, this, "fillItems", new Class<?>[]{ArrayList.class},
                new Object[]{items}, a -> {
                    items.add(SettingCell.Factory.of(1, "Notifications and Sounds"));
                    items.add(SettingCell.Factory.of(2, "Privacy and Security"));
                    items.add(SettingCell.Factory.of(3, "Data and Storage"));
                    items.add(SettingCell.Factory.of(4, "Chat Settings"));
                    items.add(SettingCell.Factory.of(5, "Language"));
                    return null;
                });
    }

    public void onClick(SettingCell item, View view) {
        HookFramework.call(SettingsActivity.class, this, "onClick", new Class<?>[]{SettingCell.class, View.class},
                new Object[]{item, view}, a -> {
                    lastClickedId = item.id;
                    return null;
                });
    }

    public static class SettingCell {
        public final int id;
        public final CharSequence text;

        SettingCell(int id, CharSequence text) {
            this.id = id;
            this.text = text;
        }

        public static class Factory {
            public static SettingCell of(int id, CharSequence text) {
                return new SettingCell(id, text);
            }
        }
    }
}
