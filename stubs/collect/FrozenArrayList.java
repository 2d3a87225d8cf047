// Stand-in for Guava's RegularImmutableList.
package collect;

public class FrozenArrayList extends FrozenList {
    final Object[] items;

    public FrozenArrayList(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
