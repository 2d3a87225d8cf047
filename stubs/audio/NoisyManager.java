// Stand-in for Media3's AudioBecomingNoisyManager.
package audio;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import app.hls.period.DispatchRunnable;

public final class NoisyManager {
    public final Context context;
    public final Handler eventHandler;
    public final NoisyReceiver receiver;
    public boolean receiverRegistered;

    public NoisyManager(Context context, Handler eventHandler, NoisyListener listener) {
        this.context = context.getApplicationContext();
        this.eventHandler = eventHandler;
        this.receiver = new NoisyReceiver(this, eventHandler, listener);
    }

    public void setEnabled(boolean enabled) {
        if (enabled && !receiverRegistered) {
            context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            receiverRegistered = true;
        } else if (!enabled && receiverRegistered) {
            eventHandler.post(new DispatchRunnable(this, 10));
            receiverRegistered = false;
        }
    }
}
