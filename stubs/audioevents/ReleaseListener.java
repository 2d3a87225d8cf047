// Stand-in for the listeners an audio track release reports to (a ListenerSet).
package audioevents;

public interface ReleaseListener {
}
