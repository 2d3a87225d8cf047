// Stand-in for Media3's DefaultAudioSink shared release state.
package audio;

import java.util.concurrent.ExecutorService;

public final class AudioSinkState {
    public static final Object releaseLock = new Object();
    public static int pendingReleases;
    public static ExecutorService releaseExecutor;
}
