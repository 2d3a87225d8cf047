// Stand-in for Media3's SmoothStreaming manifest.
package manifest;

public final class StreamManifest {
    public final StreamElement[] streamElements;

    public StreamManifest(StreamElement... streamElements) {
        this.streamElements = streamElements;
    }
}
