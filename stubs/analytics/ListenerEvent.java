// Stand-in for Media3's analytics event lambdas; kind names the event.
package analytics;

public class ListenerEvent implements mediautil.ListenerEvent {
    public final int kind;

    public ListenerEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public void notifyListener(Object listener) {
        ((AnalyticsListener) listener).onEvent(kind);
    }
}
