// Stand-in for the Flutter engine's JNI bridge: no native engine here, it counts the calls the app makes.
package io.flutter.embedding.engine;

public class FlutterJNI {
    public int fontManagerPrefetches;

    public void prefetchDefaultFontManager() {
        fontManagerPrefetches++;
    }
}
