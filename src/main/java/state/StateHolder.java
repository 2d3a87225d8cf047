package state;

import app.flow.ChannelForwarder;

import flows.SharedStream;

/** Holds the latest snapshot of a stream of updates and publishes each update. */
public final class StateHolder {
    public final Object lock = new Object();
    public Snapshot snapshot;
    public final SharedStream published = new SharedStream();

    public void follow(SharedStream updates) {
        updates.collect(new ChannelForwarder(this, 4), null);
    }

    public void publish(Update update) {
        published.emit(update, null);
    }
}
