// Stand-in for the Flutter engine's surface view (obfuscated eb.l0_2): the view, its renderer and its UI-display listener.
package eb;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import app.util.MultiHolder;

import io.flutter.embedding.engine.renderer.l_2;

public class l0_2 {
    public final View a;
    public l_2 b;
    public final k0 c = new MultiHolder(this, 0);
    public final Object d = new Object();

    public l0_2(Context context) {
        this.a = new SurfaceView(context);
    }
}
