// Stand-in for Media3's background state handler update.
package media;

import state.StateHandler;

public final class StateUpdate implements Runnable {
    public final StateHandler stateHandler;
    public final Object value;

    public StateUpdate(StateHandler stateHandler, Object value, int kind) {
        this.stateHandler = stateHandler;
        this.value = value;
    }

    @Override
    public void run() {
        stateHandler.foregroundState = value;
    }
}
