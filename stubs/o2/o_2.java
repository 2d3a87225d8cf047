// Stand-in for Media3's obfuscated audio event runnable (o2.o); kind 8 reports an audio sink error.
package o2;

import i3.h0_2;

public final class o_2 implements Runnable {
    public final h0_2 dispatcher;
    public final Object arg;

    public o_2(h0_2 dispatcher, Object arg, int kind) {
        this.dispatcher = dispatcher;
        this.arg = arg;
    }

    @Override
    public void run() {
        dispatcher.b.accept((Exception) arg);
    }
}
