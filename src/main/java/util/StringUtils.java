package util;

import android.content.Context;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.f_2;

public final class StringUtils {
    /** The emoji font config of the device's font provider, or null when none is installed. */
    public static f_2 createEmojiConfig(Context context) {
        FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create(context);
        // Without a font provider the config is null, and null is returned instead of wrapping it.
        return config == null ? null : new f_2(config);
    }
}
