// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener.
package j0;

public interface f1_2 {
    void a(n1_2 reader);
}
