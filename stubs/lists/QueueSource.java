// Stand-in for Media3's media period queue as analytics reads it.
package lists;

public interface QueueSource {
    ItemList getQueue();
}
