package screen;

import app.flow.ChannelForwarder;

import coroutine.SuspendContext;

import flows.SharedStream;

import results.VoidValue;

/** Updates its owner's screen on each tick of a stream, unless the owner is closed. */
public final class ScreenController {
    public final ScreenOwner owner;
    public int updates;

    public ScreenController(ScreenOwner owner) {
        this.owner = owner;
    }

    public void follow(SharedStream ticks) {
        ticks.collect(new ChannelForwarder(this, 2), null);
    }

    public static Object update(ScreenController controller, boolean force, SuspendContext context) {
        controller.updates++;
        return VoidValue.INSTANCE;
    }
}
