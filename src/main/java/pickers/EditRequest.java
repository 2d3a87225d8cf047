package pickers;

/** A pending contact edit; its result comes back under requestCode. */
public final class EditRequest {
    public final int requestCode;

    public EditRequest(int requestCode) {
        this.requestCode = requestCode;
    }
}
