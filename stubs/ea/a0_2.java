// Stand-in for CameraX's immutable image metadata: tag bundle, timestamp and capture tags.
package ea;

public final class a0_2 {
    public final j0.n2_2 a;
    public final Long b;
    public final j0.n2_2 c;

    public a0_2(j0.n2_2 tags, Long timestamp, j0.n2_2 captureTags) {
        this.a = tags;
        this.b = timestamp;
        this.c = captureTags;
    }
}
