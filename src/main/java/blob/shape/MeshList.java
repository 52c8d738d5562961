/*
 * Holds a private linked list of string and n pairs that starts empty.
 */
package blob.shape;

import blob.common.Pair;
import com.badlogic.gdx.graphics.g2d.n;

import java.util.LinkedList;

public final class MeshList {
    private LinkedList<Pair<String, n>> segments = new LinkedList<>();
}
