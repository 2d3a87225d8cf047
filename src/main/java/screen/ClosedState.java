package screen;

/** The state of a screen owner that was closed. */
public final class ClosedState {
}
