// Stand-in for androidx.lifecycle's Observer (an AAR).
package androidx.lifecycle;

public interface Observer {
    void onChanged(Object value);
}
