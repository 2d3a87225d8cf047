// Stand-in for datatransport's dependency factory: get() builds the dependency.
package z6;

public interface b_2 {
    Object get();
}
