// Stand-in for CameraX's ImageAnalysis use case: reads frames through an image-reader proxy over its reader.
package d0;

import androidx.camera.core.AndroidImageReaderProxy;
import androidx.camera.core.impl.ImageReaderProxy;
import app.util.MultiHolder;

public final class m0_2 extends f2_2 {
    public final ImageReaderProxy reader;

    public m0_2(AndroidImageReaderProxy source) {
        super(f0.g_2.IMAGE_ANALYSIS);
        reader = new MultiHolder(source, 2);
    }
}
