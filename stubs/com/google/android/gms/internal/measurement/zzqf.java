// Stand-in for a Play services measurement class of this obfuscated name (not served): it returns the flag defaults of a released client.
package com.google.android.gms.internal.measurement;

public final class zzqf {
    public static boolean zzb() { return true; }
}
