// Stand-in for the protobuf encoder's field tag annotation (barcode model): number and encoding.
package barcodeshared;

public final class FieldTag {
    public final int tag;
    public final TagMode mode;

    public FieldTag(int tag, TagMode mode) {
        this.tag = tag;
        this.mode = mode;
    }
}
