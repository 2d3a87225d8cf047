// Stand-in for Media3's CueGroup, which the player only hands to its listeners.
package text;

public final class TextGroup {
}
