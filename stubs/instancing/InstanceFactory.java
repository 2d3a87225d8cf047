// Stand-in for Gson's ObjectConstructor.
package instancing;

public interface InstanceFactory {
    Object construct();
}
