// Stand-in for Firebase's RemoteMessage: a push message's data bundle, written to a Parcel.
package messages;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;

import app.util.MultiHolder;

public final class PushMessage {
    public final Bundle data;

    public PushMessage(Bundle data) {
        this.data = data;
    }

    public Notification getNotification() {
        return MultiHolder.isNotification(data) ? new Notification(new MultiHolder(data)) : null;
    }

    /** The analytics keys (google.c.a.*) and "from". */
    public Bundle analyticsParams() {
        return new MultiHolder(data).paramsForAnalyticsIntent();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(data);
    }

    public static final class Notification {
        public final String title;
        public final boolean sticky;
        public final Integer notificationCount;
        public final Long eventTime;
        public final int[] lightSettings;
        public final long[] vibrateTimings;

        Notification(MultiHolder params) {
            // No app context reaches a message, so *_loc_key names resolve among the system strings.
            Resources resources = Resources.getSystem();
            title = params.getLocalizedString(resources, "android", "gcm.n.title");
            sticky = params.getBoolean("gcm.n.sticky");
            notificationCount = params.getInteger("gcm.n.notification_count");
            eventTime = params.getEventTime();
            lightSettings = params.getLightSettings();
            vibrateTimings = params.getVibrateTimings();
        }
    }
}
