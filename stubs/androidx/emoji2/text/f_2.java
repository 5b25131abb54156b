// Stand-in for f_2, the R8 name of emoji2's FontRequestEmojiCompatConfig as the app calls it
// (emoji2 1.4.0 has no such name): wraps the served config and exposes its loader as b.
package androidx.emoji2.text;

public final class f_2 {
    public final EmojiCompat.MetadataRepoLoader b;

    public f_2(FontRequestEmojiCompatConfig config) {
        this.b = new o_2(config);
    }
}
