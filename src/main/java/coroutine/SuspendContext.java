package coroutine;

/** The continuation of a suspending call. */
public interface SuspendContext {
}
