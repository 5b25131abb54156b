// Stand-in for Play services' install referrer service interface (obfuscated name, not served).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface zzby {
    Bundle zza(Bundle request) throws RemoteException;
}
