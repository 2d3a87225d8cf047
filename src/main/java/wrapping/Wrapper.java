package wrapping;

import controls.Control;

// A fresh wrapper around a control; each wrap makes a new one.
public final class Wrapper {
    public final Control control;

    private Wrapper(Control control) {
        this.control = control;
    }

    public static Wrapper wrap(Control control) {
        return new Wrapper(control);
    }
}
