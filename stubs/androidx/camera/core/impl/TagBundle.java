// Stand-in for CameraX's TagBundle; EMPTY_BUNDLE is the empty bundle (TagBundle.emptyBundle()).
package androidx.camera.core.impl;

public final class TagBundle {
    public static final TagBundle EMPTY_BUNDLE = new TagBundle();
}
