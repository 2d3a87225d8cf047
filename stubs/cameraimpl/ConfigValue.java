// Stand-in for CameraX's config value type.
package cameraimpl;

public interface ConfigValue {
}
