// Stand-in for Media3's DefaultAudioSink.
package sink;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import app.util.MultiHolder;
import audio.AudioSinkState;
import audioevents.ReleaseListener;
import firebase.messaging.DispatchTask;
import java.util.concurrent.Executors;

public final class AudioOutput {
    public boolean needsReset;
    public MultiHolder listener;

    public void onWriteError(Exception e) {
        listener.onAudioSinkError(e);
    }

    // Flushes and releases the track on the shared release thread; the listeners hear it on this thread.
    public static void releaseAudioTrackAsync(AudioTrack track, ReleaseListener listeners) {
        Handler handler = new Handler(Looper.myLooper());
        synchronized (AudioSinkState.releaseLock) {
            if (AudioSinkState.releaseExecutor == null) AudioSinkState.releaseExecutor = Executors.newSingleThreadExecutor();
            AudioSinkState.pendingReleases++;
            AudioSinkState.releaseExecutor.execute(new DispatchTask(track, handler, listeners, 10));
        }
    }
}
