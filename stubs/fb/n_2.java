// Stand-in for an outside interface that MultiHolder implements; the code calls none of its members.
package fb;

public interface n_2 {
}
