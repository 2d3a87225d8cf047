// Stand-in for the Flutter engine's texture registry API: a producer of Surfaces for a Flutter texture.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
    interface SurfaceProducer {
        void setCallback(Callback callback);

        void setSize(int width, int height);

        Surface getSurface();

        interface Callback {
            void onSurfaceCleanup();
        }
    }
}
