// Stand-in for Firebase's wake-lock holder: keeps the device awake from starting a service until its intent is done.
package services;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public final class IntentCompletion {
    private static final Map<Integer, PowerManager.WakeLock> locks = new HashMap<>();
    private static int lastId;

    public static void startWakefulService(Context context, Intent intent) {
        PowerManager.WakeLock lock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + intent.getAction());
        lock.acquire(60000L);
        synchronized (locks) {
            locks.put(++lastId, lock);
            intent.putExtra("wakelock_id", lastId);
        }
        context.startService(intent);
    }

    public static void complete(Intent intent) {
        PowerManager.WakeLock lock;
        synchronized (locks) {
            lock = locks.remove(intent.getIntExtra("wakelock_id", 0));
        }
        if (lock != null) {
            lock.release();
        }
    }
}
