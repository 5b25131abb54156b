// Stand-in for i_2, the R8 name of emoji2's EmojiCompat.MetadataRepoLoader (emoji2 1.4.0 has no
// such name): a(callback) loads the metadata and tells the callback.
package androidx.emoji2.text;

public interface i_2 {
    void a(EmojiCompat.MetadataRepoLoaderCallback callback);
}
