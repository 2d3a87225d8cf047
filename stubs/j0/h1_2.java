// Stand-in for CameraX's camera-list listener: told the current camera ids after each presence change.
package j0;

import java.util.List;

public interface h1_2 {
    void a(List<String> cameraIds);
}
