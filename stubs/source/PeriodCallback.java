// Stand-in for Media3's MediaPeriod.Callback.
package source;

public interface PeriodCallback extends LoaderCallback {
    void onPrepared(MediaPeriod period);
}
