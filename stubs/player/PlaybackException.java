// Stand-in for Media3's PlaybackException.
package player;

public class PlaybackException extends Exception {
    public PlaybackException(String message) {
        super(message);
    }
}
