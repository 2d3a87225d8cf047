// Stand-in for Media3's obfuscated audio renderer event dispatcher (i3.h0).
package i3;

import android.os.Handler;
import java.util.function.Consumer;

public final class h0_2 {
    public final Handler a;
    public final Consumer<Exception> b;

    public h0_2(Handler a, Consumer<Exception> b) {
        this.a = a;
        this.b = b;
    }
}
