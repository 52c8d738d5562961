/*
 * Adds nothing to libGDX Disposable; implementors still supply dispose().
 */
package blob.graphics;

public interface Releasable extends com.badlogic.gdx.utils.Disposable {
}
