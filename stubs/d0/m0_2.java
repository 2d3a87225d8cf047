// Stand-in for CameraX's ImageAnalysis use case: reads frames through an image-reader proxy over its reader.
package d0;

import app.util.MultiHolder;

public final class m0_2 extends f2_2 {
    public final j0.n1_2 reader;

    public m0_2(a3.a_2 source) {
        super(f0.g_2.IMAGE_ANALYSIS);
        reader = new MultiHolder(source, 2);
    }
}
