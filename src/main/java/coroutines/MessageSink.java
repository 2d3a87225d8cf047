/*
 * Accepts posted messages; each implementation decides what post does with them.
 */
package coroutines;

public interface MessageSink {
    void post(Object message);
}
