/*
 * Stand-in for the host app's org.telegram.ui.Cells.ShadowSectionCell: the 12dp gap between two
 * sections of a settings list.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.view.View;

public class ShadowSectionCell extends View {
    public ShadowSectionCell(Context context) {
        super(context);
        setMinimumHeight((int) (12 * getResources().getDisplayMetrics().density));
    }
}
