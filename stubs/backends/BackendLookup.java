// Stand-in for datatransport's backend registry: the backends by name.
package backends;

import java.util.Map;

public final class BackendLookup {
    private final Map<String, Backend> backends;

    public BackendLookup(Map<String, Backend> backends) {
        this.backends = backends;
    }

    /** Null when no backend is registered under the name. */
    public Backend get(String name) {
        return backends.get(name);
    }
}
