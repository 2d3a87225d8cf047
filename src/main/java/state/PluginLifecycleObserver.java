package state;

import app.flow.ChannelForwarder;

import flows.SharedStream;

/** Splits the host's interaction events: start and stop go to events, a signal to signals. */
public final class PluginLifecycleObserver {
    public final SharedStream events = new SharedStream();
    public final SharedStream signals = new SharedStream();

    public void observe(SharedStream interactions) {
        interactions.collect(new ChannelForwarder(this, 3), null);
    }
}
