/*
 * The IntentSenderRequest parcel: writing one to a Parcel and reading it back keeps its sender,
 * intent and flags.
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
public class IntentSenderRequestTest {
    @Test
    public void parcelRoundTripKeepsSenderIntentAndFlags() {
        // A sender over a plain binder: Robolectric's PendingIntent gives one that cannot be written.
        IntentSender sender = new IntentSender(new Binder());
        IntentSenderRequest request = new IntentSenderRequest(sender, new Intent("fill").putExtra("k", 7), 3, 5);
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IntentSenderRequest back = IntentSenderRequest.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(sender, back.intentSender);
        assertEquals("fill", back.fillInIntent.getAction());
        assertEquals(7, back.fillInIntent.getIntExtra("k", 0));
        assertEquals(3, back.flagsMask);
        assertEquals(5, back.flagsValues);
    }
}
