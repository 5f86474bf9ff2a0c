// Stand-in for CameraX's androidx.camera.core.UseCase: remembers the lens it is bound to (null when unbound).
package androidx.camera.core;

public abstract class UseCase {
    private Integer boundLensFacing;

    public Integer getBoundLensFacing() {
        return boundLensFacing;
    }

    public void setBoundLensFacing(Integer lensFacing) {
        boundLensFacing = lensFacing;
    }
}
