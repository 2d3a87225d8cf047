// Stand-in for the Flutter engine's SurfaceHolderCallbackCompat: the surface view, its renderer, the renderer lifecycle callback and the UI-display listener.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import app.util.MultiHolder;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class SurfaceHolderCallbackCompat {
    public final View flutterSurfaceView;
    public FlutterRenderer flutterRenderer;
    public final FlutterRendererLifecycleCallback lifecycleCallback = new MultiHolder(this, 0);
    public final Object alphaCallback = new Object();

    public SurfaceHolderCallbackCompat(Context context) {
        this.flutterSurfaceView = new SurfaceView(context);
    }

    public interface FlutterRendererLifecycleCallback {
        void onAttachToRenderer(FlutterRenderer flutterRenderer);

        void onDetachFromRenderer();

        void onResume();
    }
}
