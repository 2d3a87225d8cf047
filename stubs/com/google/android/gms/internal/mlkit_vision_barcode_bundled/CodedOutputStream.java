// Stand-in for ML Kit's bundled copy of protobuf's CodedOutputStream: the size of an unsigned varint.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class CodedOutputStream {
    public static int computeUInt32SizeNoTag(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
