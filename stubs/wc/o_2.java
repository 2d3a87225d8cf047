// Stand-in for kotlin.jvm.internal.Ref.ObjectRef under its obfuscated name.
package wc;

public final class o_2 {
    public Object X;
}
