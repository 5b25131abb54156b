// Stand-in for Play services' measurement initialization params (obfuscated name, not served): the origin and the default consent params.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class zzdq {
    public String zze;
    public Bundle zzg;
}
