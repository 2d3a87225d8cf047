// Stand-in for CameraX's UseCase: its capture type and the resolution, crop and rotation it was bound with.
package d0;

import android.graphics.Rect;
import android.util.Size;
import app.util.MultiHolder;

public class f2_2 {
    public final f0.g_2 type;
    public Size resolution;
    public Rect cropRect;
    public int rotation;

    public f2_2(f0.g_2 type) {
        this.type = type;
    }

    public MultiHolder getResolutionInfo() {
        return new MultiHolder(resolution, cropRect, rotation);
    }
}
