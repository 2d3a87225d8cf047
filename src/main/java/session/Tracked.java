package session;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.z_2;

import firebase.messaging.DispatchTask;

import java.util.ArrayList;

/** A tagged live-data source that an observer may follow. */
public final class Tracked {
    private final String tag;
    private final z_2 source;

    public Tracked(String tag, z_2 source) {
        this.tag = tag;
        this.source = source;
    }

    public String getTag() {
        return tag;
    }

    public z_2 getSource() {
        return source;
    }

    /** On the main thread, removes the observer from the first of the list with the tag. */
    public static void stopObserving(ArrayList<Tracked> list, b0_2 observer, String tag) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(list, observer, tag, 7));
    }
}
