// Stand-in for CameraX's config key type.
package cameraimpl;

public interface ConfigKey {
}
