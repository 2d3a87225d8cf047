// Stand-in for Media3's AnalyticsListener.
package analytics;

public interface AnalyticsListener {
    void onEvent(int kind);
}
