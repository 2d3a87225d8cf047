// Stand-in for the runnables that Media3's audio event dispatcher posts; kind 8 reports an audio sink error.
package audioevents;

import androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher;

public final class AudioEventRunnable implements Runnable {
    public final EventDispatcher dispatcher;
    public final Object arg;

    public AudioEventRunnable(EventDispatcher dispatcher, Object arg, int kind) {
        this.dispatcher = dispatcher;
        this.arg = arg;
    }

    @Override
    public void run() {
        dispatcher.listener.accept((Exception) arg);
    }
}
