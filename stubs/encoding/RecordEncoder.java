// Stand-in for Media3's CueEncoder.
package encoding;

import collect.FrozenList;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class RecordEncoder {
    public static byte[] encode(long duration, FrozenList items) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeLong(duration);
            // Writes only each item's toString text, unlike Media3, which bundles each cue into a
            // marshalled parcel.
            for (Object item : items) out.writeUTF(item.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
