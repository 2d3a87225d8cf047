// Stand-in for Media3's SeekParameters.
package player;

public final class SeekParameters {
    public final long toleranceBeforeUs;
    public final long toleranceAfterUs;

    public SeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        this.toleranceBeforeUs = toleranceBeforeUs;
        this.toleranceAfterUs = toleranceAfterUs;
    }

    // The closer sync point within the tolerances, else the earliest allowed position.
    public long resolveSeekPositionUs(long positionUs, long firstSyncUs, long secondSyncUs) {
        if (toleranceBeforeUs == 0 && toleranceAfterUs == 0) return positionUs;
        // No overflow guard here; Media3 clamps min and max at Long.MIN_VALUE and Long.MAX_VALUE
        // instead of wrapping.
        long min = positionUs - toleranceBeforeUs;
        long max = positionUs + toleranceAfterUs;
        boolean firstValid = min <= firstSyncUs && firstSyncUs <= max;
        boolean secondValid = min <= secondSyncUs && secondSyncUs <= max;
        if (firstValid && secondValid) return Math.abs(firstSyncUs - positionUs) <= Math.abs(secondSyncUs - positionUs) ? firstSyncUs : secondSyncUs;
        return firstValid ? firstSyncUs : secondValid ? secondSyncUs : min;
    }
}
