package blob.event;

import com.badlogic.gdx.utils.Disposable;

/**
 * Marker type extending Disposable, with no members of its own.
 */
public interface Listener extends Disposable {

}
