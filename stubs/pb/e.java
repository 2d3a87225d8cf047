// Stand-in for the Flutter engine's BinaryMessageHandler (obfuscated pb.e): handles a message from Dart.
package pb;

import java.nio.ByteBuffer;

public interface e {
    void a(ByteBuffer message, f_2 reply);
}
