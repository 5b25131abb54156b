// Stand-in for Play services' bundle receiver callback interface (obfuscated name, not served).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface zzdi {
    void zza(Bundle bundle) throws RemoteException;
}
