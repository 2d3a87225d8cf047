// Stand-in for CameraX's GL renderer input (dynamic range and shader overrides) handed to the renderer's init.
package work;

public final class WorkRequest {
}
