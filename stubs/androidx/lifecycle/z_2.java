// Stand-in for androidx.lifecycle's LiveData (obfuscated z_2; the real one is an AAR): a value its observers hear on the main thread.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class z_2 {
    private final List<b0_2> observers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    public volatile Object value;

    public void observeForever(b0_2 observer) {
        observers.add(observer);
    }

    /** removeObserver */
    public void j(b0_2 observer) {
        observers.remove(observer);
    }

    /** Sets the value on the main thread, then tells each observer. */
    public void postValue(Object newValue) {
        main.post(() -> {
            value = newValue;
            for (b0_2 observer : observers) {
                observer.a(newValue);
            }
        });
    }
}
