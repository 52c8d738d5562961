/*
 * Holds the result of a tree hit test: the node, the item, a row taken from y, a position counted
 * across all nodes' items, and the item's index within its node. empty() has null parent and item,
 * which callers test.
 */
package blob.selection;

/* *
 * Represents a hit result from a tree widget interaction.
 */
public final class TreeHit<T> {

    public final int index;
    public final int position;
    public final int childIndex;
    public final TreeNode<T> parent;
    public final TreeItem<T> item;

    public TreeHit(TreeNode<T> parent, TreeItem<T> item, int i, int pos, int idx) {
        this.index = i;
        this.position = pos;
        this.childIndex = idx;
        this.parent = parent;
        this.item = item;
    }

    public static <T> TreeHit<T> empty() {
        return new TreeHit<>(null, null, 0, 0, 0);
    }
}
