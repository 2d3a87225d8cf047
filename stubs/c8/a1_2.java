// Stand-in for CameraX's CameraIdentifier factory.
package c8;

public final class a1_2 {
    // The compatibility id and extras are not used by this stand-in.
    public static d0.q_2 a(String cameraId, Object compatId, Object extras) {
        return new d0.q_2(cameraId);
    }
}
