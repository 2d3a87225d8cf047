// Stand-in for Media3's PlayerMessage.
package player;

import android.os.Looper;

public final class PlayerMessage {
    public final MessageTarget target;
    public final int type;
    public final Object payload;
    public final Looper looper;
    public boolean isProcessed;
    public boolean isCanceled;

    public PlayerMessage(MessageTarget target, int type, Object payload, Looper looper) {
        this.target = target;
        this.type = type;
        this.payload = payload;
        this.looper = looper;
    }

    /**
     * Unlike Media3, this ignores isDelivered and calls no notifyAll.
     */
    public void markAsProcessed(boolean isDelivered) {
        isProcessed = true;
    }
}
