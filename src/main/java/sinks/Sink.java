package sinks;

/** Takes each value a collection hands on. */
public interface Sink {
    void accept(Object value);
}
