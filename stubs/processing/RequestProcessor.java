// Stand-in for CameraX's OpenGL renderer: initializes for a request on the GL thread.
package processing;

import work.WorkRequest;

public interface RequestProcessor {
    void process(WorkRequest request);
}
