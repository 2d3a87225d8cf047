// Stand-in for CameraX's ImageAnalysis use case: reads frames through an image-reader proxy over its reader.
package androidx.camera.core;

import androidx.camera.core.impl.CaptureType;
import androidx.camera.core.impl.ImageReaderProxy;
import app.util.MultiHolder;

public final class ImageAnalysis extends UseCase {
    public final ImageReaderProxy reader;

    public ImageAnalysis(AndroidImageReaderProxy source) {
        super(CaptureType.IMAGE_ANALYSIS);
        reader = new MultiHolder(source, 2);
    }
}
