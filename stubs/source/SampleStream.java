// Stand-in for Media3's SampleStream.
package source;

public interface SampleStream {
}
