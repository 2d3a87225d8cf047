package results;

/** The result of work that returns nothing (kotlin.Unit). */
public final class VoidValue {
    public static final VoidValue INSTANCE = new VoidValue();

    private VoidValue() {
    }
}
