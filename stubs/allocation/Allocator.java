// Stand-in for Media3's Allocator, which streams are given for their sample memory.
package allocation;

public final class Allocator {
}
