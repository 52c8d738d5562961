package blob.event;

import com.badlogic.gdx.utils.j;

/**
 * Marker type extending j, with no members of its own.
 */
public interface Listener extends j {

}
