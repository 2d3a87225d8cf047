// Stand-in for androidx.lifecycle's Observer (obfuscated b0_2): a is onChanged.
package androidx.lifecycle;

public interface b0_2 {
    void a(Object value);
}
