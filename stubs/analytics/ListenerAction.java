// Stand-in for Media3's audio sink event lambdas; kind names the event.
package analytics;

public final class ListenerAction extends ListenerEvent {
    public ListenerAction(int kind) {
        super(kind);
    }
}
