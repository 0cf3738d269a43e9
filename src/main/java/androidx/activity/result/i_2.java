/*
 * Parcelable holder for an IntentSender, an Intent and two int values, all public and final;
 * writeToParcel flattens them in field order, and the static CREATOR is the factory registered for
 * reading them back.
 */
package androidx.activity.result;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import checks.NullChecks;

public final class i_2 implements Parcelable {
    public static final Parcelable.Creator<i_2> CREATOR = new a_2(1);
    public final IntentSender a;
    public final Intent b;
    public final int c;
    public final int d;

    public i_2(android.content.IntentSender intentSender, Intent intent, int firstValue, int secondValue) {
        this.a = intentSender;
        this.b = intent;
        this.c = firstValue;
        this.d = secondValue;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        NullChecks.checkParameterNotNull(dest, "dest");
        // The write order is sender, intent, then c and d, and anything reading this parcel must
        // consume values in exactly this order.
        dest.writeParcelable(this.a, flags);
        dest.writeParcelable(this.b, flags);
        dest.writeInt(this.c);
        dest.writeInt(this.d);
    }
}
