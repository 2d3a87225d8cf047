// Stand-in for CameraX's forwarding image reader: counts the images taken from its source and hands each one on.
package cameracore;

import app.helpers.MultiCallback;
import camera.CameraImage;
import cameraimpl.ImageSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class ImageForwarder {
    public final Object lock = new Object();
    public int pendingCount;
    public final List<CameraImage> forwarded = new ArrayList<>();

    public ImageForwarder(ImageSource source, Executor executor) {
        source.setOnImageAvailableListener(new MultiCallback(this, 6), executor);
    }

    public void forward(ImageSource source) {
        forwarded.add(source.acquireNextImage());
    }
}
