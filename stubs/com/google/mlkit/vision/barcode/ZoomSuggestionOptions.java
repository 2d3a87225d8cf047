// Stand-in for ML Kit's ZoomSuggestionOptions: the callback the scanner asks to zoom.
package com.google.mlkit.vision.barcode;

public final class ZoomSuggestionOptions {
    public final ZoomCallback callback;

    public ZoomSuggestionOptions(ZoomCallback callback) {
        this.callback = callback;
    }

    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }
}
