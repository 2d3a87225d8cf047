// Stand-in for the Flutter loader's font-prefetch step: names the loader whose engine prefetches.
package flutterinit;

import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FontPrefetch {
    public final FlutterLoader loader;

    public FontPrefetch(FlutterLoader loader) {
        this.loader = loader;
    }
}
