// Stand-in for EmojiCompat's FontRequestMetadataLoader: fetches the emoji font from its provider on the given executor.
package fonts;

import android.content.Context;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

public final class FontLoader {
    public final Object lock = new Object();
    public Executor executor;
    private final Context context;
    private final FontRequest request;

    public FontLoader(Context context, String authority, String packageName) {
        this.context = context;
        this.request = new FontRequest(authority, packageName, "emojicompat-emoji-font");
    }

    public void load(LoadTask task) {
        Executor ex;
        synchronized (lock) {
            ex = executor;
        }
        // With no executor set this throws NullPointerException, whereas EmojiCompat's loader
        // makes its own background executor.
        ex.execute(() -> {
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
                if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                task.onLoaded(result.getFonts());
            } catch (Throwable failure) {
                task.onFailed(failure);
            }
        });
    }
}
