// Stand-in for CameraX's image-available forwarder (kind 13): tells the listener of the wrapping reader proxy.
package androidx.camera.core;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.OnImageAvailableListener;

public final class ImageAvailableForwarder implements OnImageAvailableListener {
    private final ImageReaderProxy proxy;
    private final OnImageAvailableListener listener;

    public ImageAvailableForwarder(ImageReaderProxy proxy, OnImageAvailableListener listener, int kind) {
        this.proxy = proxy;
        this.listener = listener;
    }

    public void onImageAvailable(ImageReaderProxy reader) {
        listener.onImageAvailable(proxy);
    }
}
