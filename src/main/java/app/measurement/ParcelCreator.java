package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/** Creator of kind 1: reads a ParcelableEvent back from its SafeParcel layout. */
public final class ParcelCreator implements Parcelable.Creator<ParcelableEvent> {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public ParcelableEvent createFromParcel(Parcel in) {
        // Evaluated left to right, so dataPosition is taken after any extended size int, where the
        // body begins.
        int end = size(in, in.readInt()) + in.dataPosition();
        String name = null;
        long timestamp = 0;
        int count = 0;
        // Each field is read by its id; the size in its header skips fields this reader does not know.
        while (in.dataPosition() < end) {
            int header = in.readInt();
            // Read before start, so start marks the field body past any extended size int.
            int size = size(in, header);
            int start = in.dataPosition();
            switch (header & 0xFFFF) {
                case 1:
                    name = in.readString();
                    break;
                case 2:
                    timestamp = in.readLong();
                    break;
                case 3:
                    count = in.readInt();
                    break;
            }
            // Jumps to the field's end whatever was read, so unknown ids and short reads stay
            // aligned.
            in.setDataPosition(start + size);
        }
        return new ParcelableEvent(name, timestamp, count);
    }

    private static int size(Parcel in, int header) {
        // Example: header 0x00080002 is id 2 with an 8-byte body. 0xFFFF0001 means the size is in
        // the next int.
        return (header & 0xFFFF0000) == 0xFFFF0000 ? in.readInt() : header >>> 16;
    }

    @Override
    public ParcelableEvent[] newArray(int size) {
        return new ParcelableEvent[size];
    }
}
