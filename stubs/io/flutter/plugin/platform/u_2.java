// Stand-in for the Flutter engine's platform-view holder (obfuscated u_2): e shows or hides its view.
package io.flutter.plugin.platform;

import android.os.Handler;
import android.view.View;

import app.hls.period.DispatchRunnable;

public class u_2 {
    public final View a;

    public u_2(View view) {
        this.a = view;
    }

    public void e(boolean visible) {
        a.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Hides the view once the handler's queue reaches it. */
    public void hideLater(Handler handler) {
        handler.post(new DispatchRunnable(this, 18));
    }
}
