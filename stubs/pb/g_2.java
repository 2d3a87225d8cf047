// Stand-in for the Flutter engine's BinaryMessenger (obfuscated pb.g_2).
package pb;

import java.nio.ByteBuffer;

public interface g_2 {
    w9.d_2 b(l_2 options);

    void c(String channel, e handler, w9.d_2 taskQueue);

    void j(String channel, ByteBuffer message, f_2 callback);

    void q(String channel, e handler);

    void t(String channel, ByteBuffer message);
}
