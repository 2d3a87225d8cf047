package refs;

/** Holds the value a collection kept. */
public final class ListHolder {
    public Object value;
}
