package instancing;

public interface InstanceFactory {
    Object construct();
}
