package live;

import androidx.lifecycle.LiveData;

import messages.PushMessage;

/** The push messages received while the app is in the foreground, for in-process observers. */
public final class MessageLiveData extends LiveData {
    public static MessageLiveData instance;

    public void post(PushMessage message) {
        postValue(message);
    }
}
