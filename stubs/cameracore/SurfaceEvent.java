// Stand-in for CameraX's SurfaceRequest.TransformationInfo: handed on to the listener as it is.
package cameracore;

public final class SurfaceEvent {
}
