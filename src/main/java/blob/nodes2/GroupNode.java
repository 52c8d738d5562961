/*
 * A tree node that keeps its children in a map keyed by each child's key and sets their parent
 * when they are added. equals compares its own fields, then its children one by one, going down
 * the whole subtree.
 */
package blob.nodes2;

import blob.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class GroupNode extends Node2 {

    public Map<String, Node2> children = new HashMap<>();

    /**
     * A group is valid only when it has at least one child and no child's key gives a negative
     * number from StringUtils.parseLeadingInt. An empty map skips the loop and fails the check
     * that follows it.
     */
    @Override
    public final boolean isGroupValid() {
        for (Node2 o : children.values()) {
            if (StringUtils.parseLeadingInt(o.getKey()) < 0) {
                return false;
            }
        }
        if (children.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public Map<String, Node2> getChildren() {
        return children;
    }

    /**
     * A second child with the same key replaces the first in the map. The replaced child keeps its
     * parent field. A null key is accepted, because HashMap allows one.
     */
    @Override
    public final void addChild(Node2 child) {
        children.put(child.key, child);
        child.parent = this;
    }

    /**
     * When a child is already stored under the key, the new child is dropped and the mixer node
     * gets the existing one. Otherwise the child is added and the mixer node is left untouched.
     */
    @Override
    public final void addChildOrMerge(Node2 child, blob.mixer34.Node2 mixerNode) {
        Node2 property;
        if ((property = children.get(child.key)) != null) {
            if (mixerNode != null) {
                mixerNode.setProperties(property);
            }
            return;
        }
        addChild(child);
    }

    /**
     * Stores the given map itself rather than a copy, so groups can share one map. The children's
     * parent fields are not changed.
     */
    @Override
    public final void setChildren(Map<String, Node2> children) {
        this.children = children;
    }

    /**
     * The new child is a plain Node2, whose addChild does nothing, so it cannot hold children of
     * its own.
     */
    @Override
    public final Node2 createChild(String key) {
        Node2 child = new Node2();
        child.key = key;
        addChild(child);
        return child;
    }

    @Override
    public final boolean isLeaf() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) {
            if (this == obj) return true;
            if (!(obj instanceof GroupNode)) return false;
            return sameChildren(this, (GroupNode) obj);
        }
        return false;
    }

    private static boolean sameChildren(GroupNode node1, GroupNode node2) {
        Map<String, Node2> children1 = node1.getChildren();
        Map<String, Node2> children2 = node2.getChildren();
        if (children1.size() != children2.size()) return false;
        for (Map.Entry<String, Node2> child : children1.entrySet()) {
            Node2 child2;
            if ((child2 = children2.get(child.getKey())) == null) {
                return false;
            }
            if (!child.getValue().equals(child2)) {
                return false;
            }
        }
        return true;
    }
}
