// Stand-in for ML Kit's BarcodeScanner: runs the detection model (given by the host) on an image as a task.
package com.google.mlkit.vision.barcode;

import java.util.List;

import tasks.TaskHandle;

public final class BarcodeScanner {
    public Detector detector;
    public final ZoomSuggestionOptions zoomOptions;

    public BarcodeScanner(Detector detector, ZoomSuggestionOptions zoomOptions) {
        this.detector = detector;
        this.zoomOptions = zoomOptions;
    }

    public TaskHandle process(Object image) {
        TaskHandle task = new TaskHandle();
        try {
            task.finish(detector.detect(image), null);
        } catch (Exception e) {
            task.finish(null, e);
        }
        return task;
    }

    // A closed scanner fails each task.
    public void close() {
        detector = null;
    }

    public interface Detector {
        List detect(Object image) throws Exception;
    }
}
