// Stand-in for Media3's CompositeSequenceableLoader.
package source;

import java.util.List;
import player.LoadingInfo;

public final class CompositeLoader {
    public final List<SequenceableLoader> loaders;
    // Track types of each loader, in the same order.
    public final List<List<Integer>> trackTypes;

    public CompositeLoader(List loaders, List trackTypes) {
        this.loaders = loaders;
        this.trackTypes = trackTypes;
    }

    // Lowest buffered position of the audio and video loaders, else of all; Long.MIN_VALUE when all ended.
    public long getBufferedPositionUs() {
        // Once every audio and video loader has ended, this falls back to the other loaders, where
        // Media3 gives end of source.
        long min = Long.MAX_VALUE, minAudioVideo = Long.MAX_VALUE;
        for (int i = 0; i < loaders.size(); i++) {
            long position = loaders.get(i).getBufferedPositionUs();
            if (position == Long.MIN_VALUE) continue;
            min = Math.min(min, position);
            List<Integer> types = trackTypes.get(i);
            if (types.contains(1) || types.contains(2)) minAudioVideo = Math.min(minAudioVideo, position);
        }
        return minAudioVideo != Long.MAX_VALUE ? minAudioVideo : min != Long.MAX_VALUE ? min : Long.MIN_VALUE;
    }

    public long getNextLoadPositionUs() {
        long min = Long.MAX_VALUE;
        for (SequenceableLoader loader : loaders) {
            long position = loader.getNextLoadPositionUs();
            if (position != Long.MIN_VALUE) min = Math.min(min, position);
        }
        return min == Long.MAX_VALUE ? Long.MIN_VALUE : min;
    }

    // The loaders furthest behind load next.
    public boolean continueLoading(LoadingInfo loadingInfo) {
        // This makes one pass, where Media3 repeats while loading progresses and also loads any
        // loader behind the playback position.
        long next = getNextLoadPositionUs();
        boolean madeProgress = false;
        for (SequenceableLoader loader : loaders) {
            if (next != Long.MIN_VALUE && loader.getNextLoadPositionUs() == next) madeProgress |= loader.continueLoading(loadingInfo);
        }
        return madeProgress;
    }

    public boolean isLoading() {
        for (SequenceableLoader loader : loaders) {
            if (loader.isLoading()) return true;
        }
        return false;
    }

    public void reevaluateBuffer(long positionUs) {
        for (SequenceableLoader loader : loaders) loader.reevaluateBuffer(positionUs);
    }
}
