// Stand-in for Media3's MediaPeriodId.
package jobs;

public final class PeriodId {
    public final Object periodUid;

    public PeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }
}
