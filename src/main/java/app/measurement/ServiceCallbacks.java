/*
 * One class that serves several callback roles, with behaviour picked by the kind field or by the
 * interface the caller uses. As an AppsFlyer request listener it only logs success, or the error
 * code and message. As a ViewModel factory it returns a new Z_2(true). As a popup Listener it
 * never accepts a check and ignores actions. As a Supplier it maps kinds 0 to 12 to measurement
 * library values, and any other kind falls back to zzop.zzc().
 */
package app.measurement;

import android.util.Log;

import androidx.fragment.app.Z_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.android.gms.internal.measurement.zzoe;
import com.google.android.gms.internal.measurement.zzop;
import com.google.android.gms.internal.measurement.zzoq;
import com.google.android.gms.internal.measurement.zzow;
import com.google.android.gms.internal.measurement.zzpo;
import com.google.android.gms.internal.measurement.zzpz;
import com.google.android.gms.internal.measurement.zzqf;
import com.google.android.gms.internal.measurement.zzqg;
import com.google.android.gms.internal.measurement.zzqm;
import com.google.android.gms.internal.measurement.zzqr;

import app.popup.Listener;
import popup.PopupRequest;

import java.util.function.Supplier;

public final class ServiceCallbacks implements Supplier, AppsFlyerRequestListener, ViewModelProvider.Factory, Listener {

    public final int kind;

    public ServiceCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        Log.e("AppsFlyerLibUtil", "Launch sent successfully, got 200 response code from server");
    }

    @Override
    public void onError(int code, String message) {
        Log.e("AppsFlyerLibUtil", "Launch failed to be sent:\n" +
                "Error code: " + code + "\n"
                + "Error description: " + message);
    }

    @Override
    public ViewModel create(Class modelClass) {
        return new Z_2(true);
    }

    @Override
    public Object get() {
        // Nothing is cached, so each get() calls the library again.
        switch(this.kind) {
            case 0:
                return zzow.zzd();
            case 1:
                return zzpo.zza();
            case 2:
                return zzoq.zzb();
            case 3:
                return zzoq.zzc();
            case 4:
                return zzqr.zzc();
            case 5:
                return zzqr.zzb();
            case 6:
                return zzqg.zzb();
            case 7:
                return zzoe.zzb();
            case 8:
                return zzqf.zzb();
            case 9:
                return zzpz.zzf();
            case 10:
                return zzoe.zzc();
            case 11:
                return zzpz.zzd();
            case 12:
                return zzqm.zzb();
            default:
                return zzop.zzc();
        }
    }

    @Override
    public boolean onCheck(PopupRequest popupRequest) {
        // Always false, and onAction below does nothing, so this listener never acts on a popup.
        return false;
    }

    @Override
    public void onAction(PopupRequest popupRequest, boolean b) {}
}
