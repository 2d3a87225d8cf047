// Stand-in for CameraX's ImmutableImageInfo: keeps the tag bundle; timestamp and capture tags are not read.
package androidx.camera.core;

import androidx.camera.core.impl.TagBundle;

public final class ImmutableImageInfo {
    public final TagBundle tagBundle;

    public ImmutableImageInfo(TagBundle tags, Long timestamp, TagBundle captureTags) {
        this.tagBundle = tags;
    }
}
