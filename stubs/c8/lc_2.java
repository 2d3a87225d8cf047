// Stand-in for an obfuscated precondition helper (c8.lc).
package c8;

public final class lc_2 {
    public static void e(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }
}
