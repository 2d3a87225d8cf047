// Stand-in for the protobuf encoder's integer encoding of a field tag (barcode model).
package barcodeshared;

public enum TagMode {
    DEFAULT
}
