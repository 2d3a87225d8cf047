// Stand-in for datatransport's schedule callback; kind 0 dispatch does not keep it.
package callbacks;

public interface ScheduleCallback {
}
