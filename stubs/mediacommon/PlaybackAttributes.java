// Stand-in for Media3's PlaybackParameters.
package mediacommon;

public final class PlaybackAttributes {
    public final float speed;

    public PlaybackAttributes(float speed) {
        this.speed = speed;
    }
}
