// Stand-in for the javax.inject Provider behind datatransport's injected context.
package hc;

public interface a_2 {
    Object get();
}
