// Stand-in for Media3's PlaybackParameters, which the player only hands to its listeners.
package mediacommon;

public final class PlaybackAttributes {
}
