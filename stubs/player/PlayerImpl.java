// Stand-in for Media3's player.
package player;

import android.content.Context;
import android.os.Handler;
import app.hls.period.DispatchRunnable;
import audio.NoisyListener;
import audio.NoisyManager;
import media.HandlerWrapper;
import state.StateHandler;

public final class PlayerImpl {
    public final Context context;
    public final StateHandler audioSessionIdState;
    public final NoisyManager noisyManager;
    public boolean playWhenReady = true;

    // The session id is generated on the background handler and published on the application one.
    public PlayerImpl(Context context, Handler backgroundHandler, Handler applicationHandler) {
        this.context = context;
        this.audioSessionIdState = new StateHandler(new HandlerWrapper(applicationHandler));
        this.noisyManager = new NoisyManager(context, applicationHandler, new NoisyListener(this));
        backgroundHandler.post(new DispatchRunnable(this, 20));
    }

    /**
     * Only stores the flag and ignores reason, where Media3's player also updates playback state
     * and tells listeners.
     */
    public void updatePlayWhenReady(int reason, boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }
}
