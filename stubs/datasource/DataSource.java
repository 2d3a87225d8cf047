// Stand-in for Media3's DataSource.
package datasource;

import java.util.ArrayList;
import java.util.List;
import upstream.BandwidthMeter;

/**
 * Keeps the transfer listeners added to it and nothing more, unlike Media3's DataSource interface,
 * which also opens, reads and closes data.
 */
public final class DataSource {
    public final List<BandwidthMeter> transferListeners = new ArrayList<>();

    public void addTransferListener(BandwidthMeter listener) {
        transferListeners.add(listener);
    }
}
