// Stand-in for CameraX's Observable.Observer: new values and errors of an observable.
package j0;

public interface g1_2 {
    void A(Object value);

    void onError(Throwable e);
}
