// Stand-in for ML Kit's bundled protobuf output stream (obfuscated u0): size of an unsigned varint.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class u0_2 {
    public static int a(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
