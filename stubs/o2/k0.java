// Stand-in for Media3's obfuscated MediaCodecAudioRenderer (o2.k0).
package o2;

import android.os.Handler;
import app.util.MultiHolder;
import i3.h0_2;
import java.util.function.Consumer;
import sink.AudioOutput;

public class k0 {
    public final h0_2 J1;
    public final AudioOutput sink;

    public k0(Handler handler, Consumer<Exception> listener, AudioOutput sink) {
        this.J1 = new h0_2(handler, listener);
        this.sink = sink;
        sink.listener = new MultiHolder(this, 26);
    }
}
