// Stand-in for Media3's audio output check.
package sink;

import android.os.Handler;
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer;
import app.hls.period.DispatchRunnable;

public final class OutputTracker {
    public final MediaCodecAudioRenderer owner;
    public long pendingDurationMs;

    public OutputTracker(MediaCodecAudioRenderer owner) {
        this.owner = owner;
    }

    public void schedule(Handler handler) {
        handler.postDelayed(new DispatchRunnable(this, 26), 1000);
    }
}
