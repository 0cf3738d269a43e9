/*
 * A Parcelable factory whose class is chosen by a kind number. Kind 1 is IntentSenderRequest's
 * CREATOR: it reads the IntentSender, the Intent and the two ints in the order
 * IntentSenderRequest.writeToParcel wrote them.
 */
package androidx.activity.result;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("rawtypes")
public final class KindParcelCreator implements Parcelable.Creator {
    public final int kind;

    public KindParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        switch (this.kind) {
            case 1: {
                IntentSender sender = source.readParcelable(IntentSender.class.getClassLoader());
                Intent intent = source.readParcelable(Intent.class.getClassLoader());
                int flagsMask = source.readInt();
                int flagsValues = source.readInt();
                return new IntentSenderRequest(sender, intent, flagsMask, flagsValues);
            }
            default:
                throw new IllegalStateException("Unknown parcel kind " + this.kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 1:
                return new IntentSenderRequest[size];
            default:
                throw new IllegalStateException("Unknown parcel kind " + this.kind);
        }
    }
}
