// Stand-in for Media3's media source event dispatcher, handed to each period and its streams.
package source;

public final class EventDispatcher {
}
