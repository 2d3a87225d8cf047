// Stand-in for the Flutter engine's TaskQueue (obfuscated w9.d_2): the executor that a channel's handler runs on.
package w9;

import java.util.concurrent.Executor;

public final class d_2 {
    public final Executor a;

    public d_2(Executor executor) {
        this.a = executor;
    }
}
