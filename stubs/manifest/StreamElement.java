// Stand-in for Media3's SmoothStreaming StreamElement.
package manifest;

import format.Format;

public final class StreamElement {
    public final int type;
    public final Format[] formats;
    // Start time of each chunk, then the end of the last one.
    public final long[] chunkTimesUs;

    public StreamElement(int type, Format[] formats, long[] chunkTimesUs) {
        this.type = type;
        this.formats = formats;
        this.chunkTimesUs = chunkTimesUs;
    }

    // The chunk that holds timeUs, clamped to the first and last chunk.
    public int getChunkIndex(long timeUs) {
        int index = 0;
        while (index < chunkTimesUs.length - 2 && chunkTimesUs[index + 1] <= timeUs) index++;
        return index;
    }
}
