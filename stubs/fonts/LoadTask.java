// Stand-in for EmojiCompat's loader callback wrapper: passes the result on, then stops the loading executor.
package fonts;

import java.util.concurrent.ThreadPoolExecutor;

import support.LoadCallback;

public final class LoadTask implements LoadCallback {
    private final LoadCallback callback;
    private final ThreadPoolExecutor executor;

    public LoadTask(LoadCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(Object font) {
        try {
            callback.onLoaded(font);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable failure) {
        try {
            callback.onFailed(failure);
        } finally {
            executor.shutdown();
        }
    }
}
