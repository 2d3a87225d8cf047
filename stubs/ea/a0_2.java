// Stand-in for CameraX's immutable image metadata: keeps the tag bundle; timestamp and capture tags are not read.
package ea;

public final class a0_2 {
    public final j0.n2_2 a;

    public a0_2(j0.n2_2 tags, Long timestamp, j0.n2_2 captureTags) {
        this.a = tags;
    }
}
