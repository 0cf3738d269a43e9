/*
 * Holds the toggle of one child row so CheckListView can count enabled children.
 */
package app.ui.cells;

import app.ui.toggle.TelegramReflector;

public final class CheckItem {
    public final TelegramReflector toggle;
    public CheckItem(TelegramReflector t) { toggle = t; }
}
