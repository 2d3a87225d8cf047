// Stand-in for the Flutter engine's BinaryReply (obfuscated pb.f_2).
package pb;

import java.nio.ByteBuffer;

public interface f_2 {
    void a(ByteBuffer reply);
}
