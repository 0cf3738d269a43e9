/*
 * The i_2 parcel: writing one to a Parcel and reading it back keeps its sender, intent and flags.
 */
package androidx.activity.result;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class I2ParcelTest {
    @Test
    public void parcelRoundTripKeepsSenderIntentAndFlags() {
        // A sender over a plain binder: Robolectric's PendingIntent gives one that cannot be written.
        IntentSender sender = new IntentSender(new Binder());
        i_2 request = new i_2(sender, new Intent("fill").putExtra("k", 7), 3, 5);
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        i_2 back = i_2.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(sender, back.a);
        assertEquals("fill", back.b.getAction());
        assertEquals(7, back.b.getIntExtra("k", 0));
        assertEquals(3, back.c);
        assertEquals(5, back.d);
    }
}
