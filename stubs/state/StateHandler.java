// Stand-in for Media3's BackgroundThreadStateHandler.
package state;

public final class StateHandler {
    public final Object handler;
    public Object state;
    public Object foregroundState;

    public StateHandler(Object handler) {
        this.handler = handler;
    }
}
