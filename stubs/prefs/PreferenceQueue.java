// Stand-in for Firebase's SharedPreferences queue: a string queue saved as one separated value.
package prefs;

import android.content.SharedPreferences;

import app.hls.period.DispatchRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

public final class PreferenceQueue {
    public final ArrayDeque<String> internalQueue = new ArrayDeque<>();
    public final SharedPreferences sharedPreferences;
    public final String queueName;
    public final String itemSeparator;
    public final Executor syncExecutor;

    public PreferenceQueue(SharedPreferences sharedPreferences, String queueName, String itemSeparator, Executor syncExecutor) {
        this.sharedPreferences = sharedPreferences;
        this.queueName = queueName;
        this.itemSeparator = itemSeparator;
        this.syncExecutor = syncExecutor;
        for (String item : sharedPreferences.getString(queueName, "").split(Pattern.quote(itemSeparator))) {
            if (!item.isEmpty()) {
                internalQueue.add(item);
            }
        }
    }

    /**
     * Any item is accepted; Firebase's queue returns false for an empty item or one containing the
     * separator.
     */
    public boolean add(String item) {
        synchronized (internalQueue) {
            internalQueue.add(item);
            syncExecutor.execute(new DispatchRunnable(this, 8));
            return true;
        }
    }

    public String remove() {
        synchronized (internalQueue) {
            String head = internalQueue.poll();
            if (head != null) {
                syncExecutor.execute(new DispatchRunnable(this, 8));
            }
            return head;
        }
    }
}
