package cameraimpl;

import java.util.ArrayList;

public final class ConfigList extends ArrayList<Object> {
}
