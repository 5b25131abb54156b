package prefs;

import androidx.emoji2.text.EmojiCompat;

/** Told when the emoji font metadata has loaded (onLoaded) or failed (onFailed). */
public abstract class AppPrefs extends EmojiCompat.MetadataRepoLoaderCallback {
}
