// Stand-in for kotlin.Pair under its obfuscated name (fields X = first, Y = second).
package ic;

public final class g_2 {
    public final Object X;
    public final Object Y;

    public g_2(Object first, Object second) {
        this.X = first;
        this.Y = second;
    }
}
