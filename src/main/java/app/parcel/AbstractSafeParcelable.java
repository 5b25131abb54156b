package app.parcel;

import android.os.Parcelable;

/** Parcelable written in the SafeParcel layout; subclasses only write their fields. */
public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
