// Stand-in for androidx.lifecycle's LiveData (the real one is an AAR): a value its observers hear on the main thread.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveData {
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Object value;

    public void observeForever(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public Object getValue() {
        return value;
    }

    /** Sets the value on the main thread, then tells each observer. */
    public void postValue(Object newValue) {
        main.post(() -> {
            value = newValue;
            for (Observer observer : observers) {
                observer.onChanged(newValue);
            }
        });
    }
}
