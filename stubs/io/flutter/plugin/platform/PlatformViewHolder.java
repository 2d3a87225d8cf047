// Stand-in for a Flutter engine platform-view holder: setVisible shows or hides its view.
package io.flutter.plugin.platform;

import android.os.Handler;
import android.view.View;

import app.hls.period.DispatchRunnable;

public class PlatformViewHolder {
    public final View view;

    public PlatformViewHolder(View view) {
        this.view = view;
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Hides the view once the handler's queue reaches it. */
    public void hideLater(Handler handler) {
        handler.post(new DispatchRunnable(this, 18));
    }
}
