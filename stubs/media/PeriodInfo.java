// Stand-in for Media3's Timeline.Period, which analytics keeps for the current period.
package media;

public final class PeriodInfo {
}
