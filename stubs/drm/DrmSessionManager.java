// Stand-in for Media3's DrmSessionManager without DRM support.
package drm;

import format.Format;

public final class DrmSessionManager {
    // 1 (unsupported) for a format with DRM init data, else 0 (none).
    public int getCryptoType(Format format) {
        return format.drmInitData != null ? 1 : 0;
    }
}
