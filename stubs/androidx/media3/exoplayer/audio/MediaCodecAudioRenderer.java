// Stand-in for Media3's MediaCodecAudioRenderer: its event dispatcher and its audio sink.
package androidx.media3.exoplayer.audio;

import android.os.Handler;
import app.util.MultiHolder;
import java.util.function.Consumer;
import sink.AudioOutput;

public class MediaCodecAudioRenderer {
    public final AudioRendererEventListener.EventDispatcher eventDispatcher;
    public final AudioOutput sink;

    public MediaCodecAudioRenderer(Handler handler, Consumer<Exception> listener, AudioOutput sink) {
        this.eventDispatcher = new AudioRendererEventListener.EventDispatcher(handler, listener);
        this.sink = sink;
        sink.listener = new MultiHolder(this, 26);
    }
}
