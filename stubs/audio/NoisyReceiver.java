// Stand-in for Media3's AudioBecomingNoisyManager receiver.
package audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import app.hls.period.DispatchRunnable;

public final class NoisyReceiver extends BroadcastReceiver {
    public final NoisyManager manager;
    public final Handler eventHandler;
    public final NoisyListener listener;

    public NoisyReceiver(NoisyManager manager, Handler eventHandler, NoisyListener listener) {
        this.manager = manager;
        this.eventHandler = eventHandler;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            eventHandler.post(new DispatchRunnable(this, 11));
        }
    }
}
