// Stand-in for kotlin.jvm.internal.Ref.BooleanRef under its obfuscated name.
package wc;

public final class l_2 {
    public boolean X;
}
