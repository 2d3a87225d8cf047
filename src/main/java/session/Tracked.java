package session;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import firebase.messaging.DispatchTask;

import java.util.ArrayList;

/** A tagged live-data source that an observer may follow. */
public final class Tracked {
    private final String tag;
    private final LiveData source;

    public Tracked(String tag, LiveData source) {
        this.tag = tag;
        this.source = source;
    }

    public String getTag() {
        return tag;
    }

    public LiveData getSource() {
        return source;
    }

    /** On the main thread, removes the observer from the first of the list with the tag. */
    public static void stopObserving(ArrayList<Tracked> list, Observer observer, String tag) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(list, observer, tag, 7));
    }
}
