package app.serialization;

import android.os.Parcel;

/**
 * Writes the SafeParcel layout: each field starts with a header int (size << 16) | id, or, for
 * a size of 0xFFFF and more or a size not yet known, id | 0xFFFF0000 followed by the size int.
 */
public final class ParcelWriter {

    /** Writes a header whose size is patched by finishHeader; returns where the body starts. */
    public static int beginHeader(int id, Parcel dest) {
        dest.writeInt(id | 0xFFFF0000);
        // A placeholder size, patched by finishHeader four bytes before the returned position.
        dest.writeInt(0);
        return dest.dataPosition();
    }

    public static void writeHeader(Parcel dest, int id, int size) {
        // 0xFFFF itself takes the long form, because a short header with that size would read as
        // extended.
        if (size < 0xFFFF) {
            // Example: id 2 with size 8 gives 0x00080002.
            dest.writeInt(size << 16 | id);
        } else {
            dest.writeInt(id | 0xFFFF0000);
            dest.writeInt(size);
        }
    }

    /** A null value is left out, or written as an empty field when writeNull is set. */
    public static void writeString(Parcel dest, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeHeader(dest, id, 0);
            }
            return;
        }
        int start = beginHeader(id, dest);
        dest.writeString(value);
        finishHeader(start, dest);
    }

    /** Patches the size of the header begun at start with the bytes written since. */
    public static void finishHeader(int start, Parcel dest) {
        int end = dest.dataPosition();
        // start - 4 is the placeholder size int written by beginHeader.
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }
}
