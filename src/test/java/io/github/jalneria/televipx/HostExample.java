/*
 * The start example: starts the stand-in host, lets the framework stand-in load the module into
 * it, opens the host's settings, taps the module's entry, prints the rows of the module's screen
 * and writes a picture of that screen to target/settings-screen.png.
 */
package io.github.jalneria.televipx;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.backup.FeatureSettings;
import app.televip.util.TelevipUtils;

import hookframework.HookFramework;

import io.github.jalneria.televipx.settings.ui.SettingsActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.messenger.ApplicationLoader;

/**
 * Native graphics mode makes the Bitmap and Canvas calls at the end draw real pixels, so the saved
 * PNG shows the screen as laid out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    @Test
    public void run() throws Exception {
        // The host starts; then the framework loads the module into it.
        ApplicationLoader.applicationContext = RuntimeEnvironment.getApplication();
        // The last argument is the remote preferences, here none; the packaged resources path
        // becomes the module path, which ModuleEntryTest checks lands in
        // AppCompatHelper.modulePath.
        HookFramework.load("io.github.jalneria.televipx.ModuleEntry", "org.telegram.messenger",
                HostExample.class.getClassLoader(), new File("target/resources.ap_").getAbsolutePath(), null);

        // setup() runs create, start and resume, so the host's list view already holds its rows
        // when the loop reads them.
        org.telegram.ui.SettingsActivity host = Robolectric.buildActivity(org.telegram.ui.SettingsActivity.class).setup().get();
        System.out.println("Host settings:");
        for (int i = 0; i < host.listView.getChildCount(); i++) {
            System.out.println("  " + text(host.listView.getChildAt(i)));
        }
        // The module's entry is taken to be the last row of the host list; a row the host adds
        // after it would be tapped instead.
        View entry = host.listView.getChildAt(host.listView.getChildCount() - 1);
        System.out.println("Tapping: " + text(entry));
        // Under Robolectric the click only records the started intent; the module screen is then
        // built from that intent by hand on the next line.
        entry.performClick();

        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        System.out.println("Module settings:");
        // Newlines in the status body are replaced so the whole status stays on one printed line.
        System.out.println("  status: " + screen.statusCard.body.getText().toString().replace("\n", " | "));
        ViewGroup rows = screen.list.rows;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Row i is paired with FeatureSettings.settings entry i, which holds only while the
            // list has exactly one child per setting, in the same order.
            System.out.println("  kind " + FeatureSettings.settings.get(i).kind + ": " + text(rows.getChildAt(i)));
        }

        ViewGroup content = screen.list.content;
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        // Exact width with unspecified height lets the content measure its full height instead of
        // the screen's, so the bitmap covers every row.
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, width, content.getMeasuredHeight());
        // Drawables are jumped to their end state so switches and pressed states are drawn
        // settled, not partway through a transition.
        content.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(width, content.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The surface colour is painted first; without it, areas the views leave undrawn would be
        // transparent in the ARGB_8888 picture.
        canvas.drawColor(TelevipUtils.getSurfaceColor());
        content.draw(canvas);
        File png = new File("target/settings-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** The texts a row shows, joined; "" for a row without text. */
    private static String text(View view) {
        // A hidden TextView counts as empty, so a hidden subtitle or value does not appear in the
        // printed row.
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder sb = new StringBuilder();
        // Texts of visible children are joined with " / " in child order, skipping empty ones; a
        // row with title "Ghost mode" and value "On" prints "Ghost mode / On"; a hidden group, or
        // a view that is neither kind, gives "".
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = text(((ViewGroup) view).getChildAt(i));
                if (!t.isEmpty()) sb.append(sb.length() > 0 ? " / " : "").append(t);
            }
        }
        return sb.toString();
    }
}
