// Stand-in for CameraX's ImageInfo over its immutable metadata.
package androidx.camera.core;

import androidx.camera.core.impl.TagBundle;

public final class ImageInfo {
    private final ImmutableImageInfo meta;

    public ImageInfo(ImmutableImageInfo meta) {
        this.meta = meta;
    }

    public TagBundle getTagBundle() {
        return meta.tagBundle;
    }
}
