// Stand-in for Media3's CuesWithTiming.
package records;

import collect.FrozenList;

public final class RecordBlock {
    public final long startTime;
    public final long endTime;
    public final long duration;
    public final FrozenList items;

    public RecordBlock(long startTime, long endTime, FrozenList items) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = endTime - startTime;
        this.items = items;
    }
}
