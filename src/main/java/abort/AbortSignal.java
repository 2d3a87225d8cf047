package abort;

/** Stops a collection early; owner is the collector that threw it. */
public final class AbortSignal extends RuntimeException {
    public final Object owner;

    public AbortSignal(Object owner) {
        super("Flow was aborted, no more elements needed", null, false, false);
        this.owner = owner;
    }
}
