// Stand-in for EmojiCompat's default config loader (BackgroundDefaultLoader): loads the emoji font on a background thread.
package emoji;

import android.content.Context;

import firebase.messaging.DispatchTask;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import support.LoadCallback;

public class FontLoaderConfig {
    public final Context context;

    public FontLoaderConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(LoadCallback callback) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<>());
        executor.execute(new DispatchTask(this, callback, executor, 23));
    }
}
