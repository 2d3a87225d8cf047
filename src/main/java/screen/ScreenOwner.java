package screen;

/** The owner of a screen; its state tells whether it is closed. */
public interface ScreenOwner {
    Object currentState();
}
