package pickers;

/** A pending contact pick; its result comes back under requestCode. */
public final class PickRequest {
    public final int requestCode;

    public PickRequest(int requestCode) {
        this.requestCode = requestCode;
    }
}
