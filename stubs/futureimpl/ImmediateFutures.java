// Stand-in for CameraX's immediate futures: an already completed future.
package futureimpl;

import pending.PendingResult;

public final class ImmediateFutures {
    public static final PendingResult COMPLETED = new PendingResult();

    static {
        COMPLETED.complete(null);
    }
}
