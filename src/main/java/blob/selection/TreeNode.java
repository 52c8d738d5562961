package blob.selection;

import java.util.ArrayList;
import java.util.List;

/* *
 * A tree node with a title and optional children.
 */
public final class TreeNode<T> {

    public String title;
    public float height;
    public float top;
    public float span;
    public List<TreeItem<T>> children = new ArrayList<>();
    public boolean collapsed = false;

    /**
     * A collapsed node counts as one row, otherwise one row per child, so an expanded node with no
     * children counts zero.
     */
    public final int rowCount() {
        if (collapsed) {
            return 1;
        }
        return children.size();
    }
}
