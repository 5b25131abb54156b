// Stand-in for a Play services measurement class of this obfuscated name (not served): it returns the flag defaults of a released client.
package com.google.android.gms.internal.measurement;

public final class zzoe {
    public static boolean zzb() { return true; }
    public static boolean zzc() { return false; }
}
