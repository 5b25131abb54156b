/*
 * A parcelable event record of name, timestamp and count, written as three numbered fields inside
 * one header block. CREATOR, a ParcelCreator of kind 1, rebuilds it.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import app.serialization.ParcelWriter;

public final class ParcelableEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableEvent> CREATOR = new ParcelCreator(1);

    public final String name;

    public final long timestamp;

    public final int count;

    public ParcelableEvent(String name, long timestamp, int count) {
        this.name = name;
        this.timestamp = timestamp;
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The returned position is kept so finishHeader can close the block after all fields are
        // written.
        int headerStart = ParcelWriter.beginHeader(20293, dest);
        ParcelWriter.writeString(dest, 1, name, false);
        // Each fixed-size field gets a header with its field number and byte size just before the
        // value: 8 for the long, 4 for the int.
        ParcelWriter.writeHeader(dest, 2, 8);
        dest.writeLong(timestamp);
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeInt(count);
        ParcelWriter.finishHeader(headerStart, dest);
    }
}
