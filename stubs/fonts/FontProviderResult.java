// Stand-in for EmojiCompat's font-request config: the loader for the provider found.
package fonts;

public final class FontProviderResult {
    public final FontLoader loader;

    public FontProviderResult(FontLoader loader) {
        this.loader = loader;
    }
}
