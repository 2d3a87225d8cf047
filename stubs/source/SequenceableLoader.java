// Stand-in for Media3's SequenceableLoader.
package source;

import player.LoadingInfo;

public interface SequenceableLoader {
    boolean continueLoading(LoadingInfo loadingInfo);

    boolean isLoading();

    long getNextLoadPositionUs();

    long getBufferedPositionUs();

    void reevaluateBuffer(long positionUs);
}
