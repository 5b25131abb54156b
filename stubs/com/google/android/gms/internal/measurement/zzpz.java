// Stand-in for a Play services measurement class of this obfuscated name (not served): it returns the flag defaults of a released client.
package com.google.android.gms.internal.measurement;

public final class zzpz {
    public static boolean zza() { return true; }
    public static boolean zzb() { return true; }
    public static boolean zzc() { return true; }
    public static boolean zzi() { return true; }
    public static boolean zzf() { return true; }
    public static boolean zzd() { return false; }
}
