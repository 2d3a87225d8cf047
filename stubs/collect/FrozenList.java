// Stand-in for Guava's ImmutableList.
package collect;

public abstract class FrozenList extends BaseImmutableList {
    public static FrozenListBuilder builder() {
        return new FrozenListBuilder();
    }
}
