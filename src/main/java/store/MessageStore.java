/*
 * One store per process, created lazily; getInstance locks on the class and save locks on the
 * instance.
 */
package store;

import java.util.LinkedHashMap;
import java.util.Map;

import messages.PushMessage;

/** Keeps the push messages that carry a notification, by message id. */
public final class MessageStore {
    private static MessageStore instance;
    public final Map<String, PushMessage> messages = new LinkedHashMap<>();

    public static synchronized MessageStore getInstance() {
        if (instance == null) {
            instance = new MessageStore();
        }
        return instance;
    }

    public synchronized void save(PushMessage message) {
        // A message whose id is already stored replaces the old entry, but the id keeps its first
        // position in iteration order.
        messages.put(message.data.getString("google.message_id"), message);
    }
}
