// Stand-in for Media3's Assertions.checkArgument for positive values.
package mediautil;

public final class ValueChecks {
    public static void check(int value) {
        if (value <= 0) {
            throw new IllegalArgumentException("Not positive: " + value);
        }
    }
}
