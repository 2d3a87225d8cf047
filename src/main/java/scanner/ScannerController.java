/*
 * Holds the bound camera and the last surface event the preview reported. start stores the camera,
 * then gives the preview an event listener and a surface provider, both built from this
 * controller; the surface provider also wraps the texture's surface producer. onSurfaceEvent keeps
 * only the most recent event.
 */
package scanner;

import app.helpers.MultiCallback;
import cameracore.Preview;
import cameracore.SurfaceEvent;
import cameracore.SurfaceEventListener;
import cameralifecycle.BoundCamera;
import io.flutter.view.TextureRegistry;

/**
 * Shows the camera preview in a Flutter texture and keeps the bound camera.
 */
public final class ScannerController implements SurfaceEventListener {
    public BoundCamera camera;
    public SurfaceEvent surfaceEvent;
    final TextureRegistry.SurfaceProducer producer;
    final Preview preview;

    public ScannerController(TextureRegistry.SurfaceProducer producer, Preview preview) {
        this.producer = producer;
        this.preview = preview;
    }

    public void start(BoundCamera camera) {
        this.camera = camera;
        preview.setEventListener(new MultiCallback(this, 7));
        preview.setSurfaceProvider(new MultiCallback(this, producer));
    }

    @Override
    public void onSurfaceEvent(SurfaceEvent event) {
        surfaceEvent = event;
    }
}
