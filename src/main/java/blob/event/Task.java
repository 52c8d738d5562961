package blob.event;

import com.badlogic.gdx.utils.Disposable;

/**
 * Marker type extending Disposable, with no members of its own.
 */
public interface Task extends Disposable {


    /**
     * Empty nested marker interface with no members.
     */
    public static interface Callback {





    }


}
