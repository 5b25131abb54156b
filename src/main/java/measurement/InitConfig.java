package measurement;

import com.google.android.gms.internal.measurement.zzdq;

/** Start-up configuration (payload of DispatchRunnable case 8): the metadata's initial value and the optional init params. */
public final class InitConfig {
    public final long initialValue;
    /**
     * Null when start-up is given no init params.
     */
    public final zzdq initParams;

    public InitConfig(long initialValue, zzdq initParams) {
        this.initialValue = initialValue;
        this.initParams = initParams;
    }
}
