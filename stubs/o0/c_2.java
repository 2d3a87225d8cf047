// Stand-in for CameraX's FutureCallback: a for success, n for failure.
package o0;

public interface c_2 {
    void a(Object value);

    void n(Throwable e);
}
