// Stand-in for Media3's bandwidth meter network type listener.
package upstream;

public final class NetworkTypeListener {
    public final BandwidthMeter bandwidthMeter;

    public NetworkTypeListener(BandwidthMeter bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
    }
}
