// Stand-in for CameraX's UseCase: its capture type and the resolution, crop and rotation it was bound with.
package androidx.camera.core;

import android.graphics.Rect;
import android.util.Size;
import androidx.camera.core.impl.CaptureType;
import app.util.MultiHolder;

public class UseCase {
    public final CaptureType type;
    public Size resolution;
    public Rect cropRect;
    public int rotation;

    public UseCase(CaptureType type) {
        this.type = type;
    }

    public MultiHolder getResolutionInfo() {
        return new MultiHolder(resolution, cropRect, rotation);
    }
}
