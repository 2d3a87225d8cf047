// Stand-in for CameraX's CameraIdentifier: names one camera by its id.
package d0;

public final class q_2 {
    private final String id;

    public q_2(String id) {
        this.id = id;
    }

    public String a() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof q_2 && id.equals(((q_2) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
