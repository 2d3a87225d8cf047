// Stand-in for CameraX's FutureCallback: onSuccess for success, onFailure for failure.
package androidx.camera.core.impl.utils.futures;

public interface FutureCallback {
    void onSuccess(Object value);

    void onFailure(Throwable e);
}
