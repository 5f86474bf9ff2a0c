// Stand-in for CameraX's androidx.camera.core.Camera: the handle bindToLifecycle returns.
package androidx.camera.core;

public interface Camera {
}
