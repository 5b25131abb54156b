package measurement;

import android.content.SharedPreferences;

/** Listens on the default prefs; a change of IAB TCF data starts a TCF refresh. */
public final class PrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public MeasurementManager manager;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // key is null when the prefs are cleared on newer Android; that starts no refresh.
        if (key != null && key.startsWith("IABTCF_")) manager.tcfListener.run();
    }
}
