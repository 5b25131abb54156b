package app.measurement;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.zznx;
import com.google.android.gms.internal.measurement.zzop;
import com.google.android.gms.internal.measurement.zzov;
import com.google.android.gms.internal.measurement.zzpb;
import com.google.android.gms.internal.measurement.zzph;
import com.google.android.gms.internal.measurement.zzpz;
import com.google.android.gms.internal.measurement.zzql;
import com.google.android.gms.internal.measurement.zzqx;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.function.Supplier;

/**
 * Supplier of measurement configuration values, selected by kind,
 * that also serves as a component factory.
 */
public class ConfigValueSupplier implements Supplier, ComponentFactory
{
    /**
     * kind selects what get() returns. Kinds 0 to 13 each map to one call, and anything else,
     * including 17 from the RecyclerView constructor, takes the default.
     */
    public final int kind;

    public ConfigValueSupplier(int kind) {
        this.kind = kind;
    }

    /**
     * recyclerView is not used; only kind is set.
     */
    public ConfigValueSupplier(RecyclerView recyclerView) {
        this.kind = 17;
    }

    /**
     * Retrieves the package signatures of a given application.
     *
     * This method uses the PackageManager to fetch the signatures
     * of the specified package. The signatures are obtained by requesting
     * the GET_SIGNATURES flag, which allows access to the package's signing information.
     *
     * @param pm The PackageManager instance used to query package information.
     * @param packageName The name of the package whose signatures are to be retrieved.
     * @return An array of Signature objects containing the signing keys of the specified package.
     * @throws PackageManager.NameNotFoundException If the specified package name is not found.
     */
    public Signature[] getPackageSignatures(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when the package is not installed. The array comes straight
        // from the returned PackageInfo.
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    @Override
    public Object create(ComponentContainer container) {
        // kind plays no part here, so every instance creates the same component.
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }

    @Override
    public Object get() {
        switch(this.kind) {
            case 0:
                return zzov.zzd();
            case 1:
                return zzqx.zzb();
            case 2:
                return zznx.zzan();
            case 3:
                return zzov.zzc();
            case 4:
                return zzql.zzc();
            case 5:
                return zznx.zzar();
            case 6:
                // Kinds 6 and 10 and the default are cast, so they yield a boxed Integer. Callers
                // must unbox them as int.
                return (int)zznx.zzab();
            case 7:
                return zzph.zzb();
            case 8:
                return zzpb.zzb();
            case 9:
                return zzpz.zzb();
            case 10:
                return (int)zznx.zzaj();
            case 11:
                return zzpz.zzc();
            case 12:
                return zzpz.zzi();
            case 13:
                return zzop.zzb();
            // Reached for every kind not listed above.
            default:
                return (int)zznx.zzaa();
        }
    }
}
