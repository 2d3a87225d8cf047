// Stand-in for CameraX's image-available forwarder (kind 13): tells the listener of the wrapping reader proxy.
package c3;

public final class g0_2 implements j0.f1_2 {
    private final j0.n1_2 proxy;
    private final j0.f1_2 listener;

    public g0_2(j0.n1_2 proxy, j0.f1_2 listener, int kind) {
        this.proxy = proxy;
        this.listener = listener;
    }

    public void a(j0.n1_2 reader) {
        listener.a(proxy);
    }
}
