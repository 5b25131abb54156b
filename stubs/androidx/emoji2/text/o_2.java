// Stand-in for o_2, the R8 name of emoji2's FontRequestMetadataLoader (emoji2 1.4.0 has no such
// name): f is the loading executor, set under lock d; loading is done by the served config's loader.
package androidx.emoji2.text;

import java.util.concurrent.Executor;

public final class o_2 implements EmojiCompat.MetadataRepoLoader {
    public final Object d = new Object();
    public Executor f;
    final FontRequestEmojiCompatConfig config;

    public o_2(FontRequestEmojiCompatConfig config) {
        this.config = config;
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        synchronized (d) {
            if (f != null) {
                config.setLoadingExecutor(f);
            }
        }
        config.getMetadataRepoLoader().load(callback);
    }
}
