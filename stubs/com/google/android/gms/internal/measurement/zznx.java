// Stand-in for a Play services measurement class of this obfuscated name (not served): it returns the flag defaults of a released client.
package com.google.android.gms.internal.measurement;

public final class zznx {
    public static long zzan() { return 1000L; }
    public static long zzar() { return 100L; }
    public static long zzab() { return 500L; }
    public static long zzaj() { return 25L; }
    public static long zzaa() { return 100L; }
}
