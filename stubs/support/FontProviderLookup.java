// Stand-in for EmojiCompat's DefaultEmojiCompatConfig lookup: the system app that provides the emoji font, if any.
package support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import fonts.FontLoader;
import fonts.FontProviderResult;

public final class FontProviderLookup {
    public static FontProviderResult find(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // This skips the provider's signing certificates, which EmojiCompat reads into its
                // font request.
                return new FontProviderResult(new FontLoader(context, provider.authority, provider.packageName));
            }
        }
        return null;
    }
}
