// Stand-in for the protobuf encoder's field tag annotation (vision model): number and encoding.
package visionshared;

public final class VisionFieldTag {
    public final int tag;
    public final VisionTagMode mode;

    public VisionFieldTag(int tag, VisionTagMode mode) {
        this.tag = tag;
        this.mode = mode;
    }
}
