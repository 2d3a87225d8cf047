// Stand-in for Media3's BackgroundThreadStateHandler.
package state;

import media.HandlerWrapper;

public final class StateHandler {
    public final HandlerWrapper handler;
    public Object state;
    public Object foregroundState;

    public StateHandler(HandlerWrapper handler) {
        this.handler = handler;
    }
}
