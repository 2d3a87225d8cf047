// Stand-in for CameraX's list of config entries.
package cameraimpl;

import java.util.ArrayList;

public final class ConfigList extends ArrayList<Object> {
}
