// Stand-in for Media3's PsshAtomUtil.
package drm;

import app.util.MultiHolder;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Malformed or unsupported boxes give null silently here, where Media3's PsshAtomUtil logs a
 * warning first.
 */
public final class PsshParser {
    // Null if the bytes are not one whole PSSH box of version 0 or 1.
    public static MultiHolder parse(byte[] atom) {
        ByteBuffer buffer = ByteBuffer.wrap(atom);
        try {
            if (buffer.getInt() != atom.length || buffer.getInt() != 0x70737368) return null;
            int version = buffer.getInt() >>> 24;
            if (version > 1) return null;
            UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
            UUID[] keyIds = new UUID[version == 1 ? buffer.getInt() : 0];
            for (int i = 0; i < keyIds.length; i++) keyIds[i] = new UUID(buffer.getLong(), buffer.getLong());
            byte[] data = new byte[buffer.getInt()];
            buffer.get(data);
            return buffer.hasRemaining() ? null : new MultiHolder(uuid, version, data, keyIds);
        } catch (BufferUnderflowException | NegativeArraySizeException e) {
            return null;
        }
    }
}
