/*
 * Copies map entries into Attributes. applyAll posts a DispatchTask of kind 19 per entry to the
 * handler, and apply writes one entry into attributes.values.
 */
package entries;

import android.os.Handler;

import firebase.messaging.DispatchTask;

import java.util.Map;

import processing.Attributes;

// Copies map entries into attributes, one posted task per entry.
public final class EntryApplier {
    private final Handler handler;

    public EntryApplier(Handler handler) {
        this.handler = handler;
    }

    public void applyAll(Attributes attributes, Map<?, ?> entries) {
        for (Map.Entry entry : entries.entrySet()) {
            handler.post(new DispatchTask(this, attributes, entry, 19));
        }
    }

    public void apply(Attributes attributes, Map.Entry entry) {
        // A later entry with an equal key overwrites the earlier value.
        attributes.values.put(entry.getKey(), entry.getValue());
    }
}
