/*
 * Decides, from a string and a node, whether an item is excluded.
 */
package blob.track;

import blob.nodes2.Node2;

public interface ItemFilter {
    boolean excludeItem(String s, Node2 node2);
}
