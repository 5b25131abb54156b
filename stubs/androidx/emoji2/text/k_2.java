// Stand-in for k_2, the R8 name of emoji2's background loader callback (emoji2 1.4.0 has no such
// name): passes the outcome on to the app's callback, then shuts the loading executor down.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

public final class k_2 extends EmojiCompat.MetadataRepoLoaderCallback {
    final EmojiCompat.MetadataRepoLoaderCallback callback;
    final ThreadPoolExecutor executor;

    public k_2(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(MetadataRepo repo) {
        try {
            callback.onLoaded(repo);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            callback.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
