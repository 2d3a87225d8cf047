// Stand-in for Media3's SlidingPercentile.
package upstream;

import java.util.ArrayList;

/**
 * Only holds state here; Media3's version also takes a maximum weight and adds samples and
 * computes percentiles.
 */
public final class SlidingPercentile {
    public final ArrayList<Object> samples = new ArrayList<>();
    public int currentSortOrder = -1;
    public int nextSampleIndex;
    public int totalWeight;
}
