/*
 * A Parcelable factory whose class is chosen by a kind number. Kind 1 is i_2's
 * CREATOR: it reads the IntentSender, the Intent and the two ints in the order i_2.writeToParcel
 * wrote them.
 */
package androidx.activity.result;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("rawtypes")
public final class a_2 implements Parcelable.Creator {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        switch (this.kind) {
            case 1: {
                IntentSender sender = source.readParcelable(IntentSender.class.getClassLoader());
                Intent intent = source.readParcelable(Intent.class.getClassLoader());
                int first = source.readInt();
                int second = source.readInt();
                return new i_2(sender, intent, first, second);
            }
            default:
                throw new IllegalStateException("Unknown parcel kind " + this.kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 1:
                return new i_2[size];
            default:
                throw new IllegalStateException("Unknown parcel kind " + this.kind);
        }
    }
}
