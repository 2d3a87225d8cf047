// Stand-in for datatransport's schedule callback: told null on success, else the error.
package callbacks;

public interface ScheduleCallback {
    void onSchedule(Exception error);
}
