package fonts;

import android.graphics.Typeface;

/** Receives a loaded font. */
public interface FontCallback {
    /**
     * Called with the typeface once it has been loaded.
     */
    void onFontLoaded(Typeface typeface);
}
