// Stand-in for the Flutter engine's FlutterLoader: starts the engine's set-up once, the font prefetch on its executor.
package io.flutter.embedding.engine.loader;

import app.hls.period.DispatchRunnable;

import flutterinit.FontPrefetch;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.Executor;

public class FlutterLoader {
    public final FlutterJNI flutterJni;
    private final Executor executor;
    private boolean started;

    public FlutterLoader(FlutterJNI flutterJni, Executor executor) {
        this.flutterJni = flutterJni;
        this.executor = executor;
    }

    public void startInitialization() {
        if (started) {
            return;
        }
        started = true;
        executor.execute(new DispatchRunnable(new FontPrefetch(this), 19));
    }
}
