// Stand-in for CameraX's config option priority type.
package cameraimpl;

public interface ConfigOption {
}
