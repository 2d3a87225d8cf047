// Stand-in for Media3's NetworkTypeObserver.
package upstream;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import app.hls.period.DispatchRunnable;
import java.lang.ref.WeakReference;
import media.ListenerHolder;

public final class NetworkTypeObserver {
    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkTypeObserver(Context context) {
        this.context = context;
    }

    // The listener hears the current type on the main thread, if it is still referenced then.
    public void register(NetworkTypeListener listener) {
        WeakReference<NetworkTypeListener> ref = new WeakReference<>(listener);
        mainHandler.post(new DispatchRunnable(new ListenerHolder(this, ref), 14));
    }

    public int getNetworkType() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 1;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI: return 2;
            case ConnectivityManager.TYPE_ETHERNET: return 7;
            case ConnectivityManager.TYPE_MOBILE: {
                int subtype = info.getSubtype();
                // LTE 4G, NR 5G, GPRS/EDGE/CDMA/1xRTT/IDEN/GSM 2G, else 3G; 0 is unknown cellular.
                return subtype == 13 ? 5 : subtype == 20 ? 9 : subtype == 0 ? 6 : subtype <= 2 || subtype == 4 || subtype == 7 || subtype == 11 || subtype == 16 ? 3 : 4;
            }
            default: return 8;
        }
    }
}
