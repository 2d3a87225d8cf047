package state;

/** The state held at one time. */
public final class Snapshot {
    public final Payload payload;

    public Snapshot(Payload payload) {
        this.payload = payload;
    }
}
