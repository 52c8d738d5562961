package blob.event;

import com.badlogic.gdx.utils.j;

/**
 * Marker type extending j, with no members of its own.
 */
public interface Task extends j {


    /**
     * Empty nested marker interface with no members.
     */
    public static interface Callback {





    }


}
