// Stand-in for CameraX's Observable.Observer: new values and errors of an observable.
package androidx.camera.core.impl;

public interface Observer {
    void onNewData(Object value);

    void onError(Throwable e);
}
