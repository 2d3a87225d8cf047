// Stand-in for Guava's RegularImmutableList with its shared empty list.
package collect;

public final class ArrayImmutableList extends FrozenArrayList {
    public static final ArrayImmutableList EMPTY = new ArrayImmutableList(new Object[0]);

    public ArrayImmutableList(Object[] items) {
        super(items);
    }
}
