// Stand-in for Media3's PlayerMessage.Target.
package player;

public interface MessageTarget {
    void handleMessage(int messageType, Object message) throws PlaybackException;
}
