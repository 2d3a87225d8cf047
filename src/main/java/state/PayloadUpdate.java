package state;

/** An update carrying a payload, or the snapshot made of it. */
public final class PayloadUpdate implements Update {
    public final Object payload;

    public PayloadUpdate(Object payload) {
        this.payload = payload;
    }
}
