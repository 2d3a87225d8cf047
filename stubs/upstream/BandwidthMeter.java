// Stand-in for Media3's DefaultBandwidthMeter.
package upstream;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public final class BandwidthMeter {
    // Initial estimates (bit/s) by network type: unknown, offline, wifi, 2G, 3G, 4G, cellular, ethernet, other, 5G SA, 5G NSA.
    static final long[] INITIAL_BITRATES = {1_000_000, 1_000_000, 6_000_000, 60_000, 700_000, 2_500_000, 1_000_000, 6_000_000, 1_000_000, 10_000_000, 4_000_000};
    public final Context context;
    public final boolean resetOnNetworkTypeChange;
    public final SlidingPercentile slidingPercentile = new SlidingPercentile();
    public final NetworkTypeListener networkTypeListener = new NetworkTypeListener(this);
    // Reported samples: elapsed ms, bytes, bitrate estimate.
    public final List<long[]> samples = new ArrayList<>();
    public int networkType;
    public int streamCount;
    public String countryCode;
    public long bitrateEstimate = INITIAL_BITRATES[0];
    public long lastReportedBitrateEstimate = Long.MIN_VALUE;
    public long sampleStartTimeMs;
    public long sampleBytesTransferred;
    public long totalBytesTransferred;
    public long totalElapsedTimeMs;

    public BandwidthMeter(Context context, NetworkTypeObserver observer, boolean resetOnNetworkTypeChange) {
        this.context = context;
        this.resetOnNetworkTypeChange = resetOnNetworkTypeChange;
        observer.register(networkTypeListener);
    }

    public long getInitialBitrateEstimate(int networkType) {
        return INITIAL_BITRATES[networkType];
    }

    // An unchanged estimate without new data is not reported again.
    public void notifyBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        if (elapsedMs == 0 && bytesTransferred == 0 && bitrateEstimate == lastReportedBitrateEstimate) return;
        lastReportedBitrateEstimate = bitrateEstimate;
        samples.add(new long[] {elapsedMs, bytesTransferred, bitrateEstimate});
    }
}
