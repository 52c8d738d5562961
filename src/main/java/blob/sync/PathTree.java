/*
 * Mirrors the device's hierarchy as named nodes that learn numeric ids. addPath creates named
 * nodes without ids from local paths. Device announcements through ensureNode and applyUpdate fill
 * in ids or add nodes, notifying the Device only when an existing node gets its id. Top-level
 * nodes keep a null parent instead of the root, so pathIds and pathString start at them.
 */
package blob.sync;

import blob.schema.ElementTree;
import blob.util.ArrayUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PathTree {
    final Node2 root = new Node2(null);
    private final NodeListener listener;

    public PathTree(Device listener) {
        this.listener = listener;
    }

    public final Node2 ensureNode(ElementTree.PathNode<?> val) {
        if (val.contents == null)
            return null;
        // val.path holds the ids down to and including this node; findNode resolves all but the
        // last.
        Node2 parent = findNode(val.path);
        if (parent == null)
            return null;
        int id = val.path[val.path.length - 1];
        Node2 existing = parent.childByName(val.contents.identifier);
        // Only a node that already existed by name is reported to the listener; a newly created
        // node is not.
        if (existing != null) {
            existing.id = id;
            notifyNode(existing);
            return existing;
        } else {
            Node2 node = new Node2(parent == root ? null : parent);
            node.id = id;
            node.name = val.contents.identifier;
            parent.children.add(node);
            return node;
        }
    }

    public final void applyUpdate(ElementTree.Node2 node) {
        if (node.contents == null)
            return;
        Node2 existing = root.childByName(node.contents.identifier);
        if (existing != null) {
            existing.id = node.number;
            notifyNode(existing);
        } else {
            existing = new Node2(null);
            existing.id = node.number;
            existing.name = node.contents.identifier;
            root.children.add(existing);
        }
    }

    public final void applyWithVisitor(ElementTree.Node2 update, Device visitor) {
        // Descends by id, so only nodes whose ids are already known are matched; unknown ones are
        // skipped together with their subtrees.
        Node2 node = root.childById(update.number);
        if (node == null)
            return;
        applyChildren(update, node, visitor);
    }

    private void applyChildren(ElementTree.Node2 update, Node2 node, Visitor visitor) {
        for (ElementTree.Child elem : update.children) {
            Node2 child2;
            if (elem.parameter != null) {
                if ((child2 = node.childById(elem.parameter.number)) != null) {
                    visitor.visit(child2, elem);
                }
            } else if (elem.node != null) {
                if ((child2 = node.childById(elem.node.number)) != null) {
                    applyChildren(elem.node, child2, visitor);
                }
            }
        }
    }

    public final int[] findIds(String label) {
        String[] parts = label.split("/");
        int[] result = new int[parts.length];
        Node2 current = root;
        for (int k = 0; k < parts.length; k++) {
            if ((current = current.childByName(parts[k])) == null)
                return null;
            // A part that exists but has no id yet contributes Integer.MIN_VALUE. Example: a/b
            // with ids 1 and 3 gives [1, 3], and any missing part gives null.
            result[k] = current.id;
        }
        return result;
    }

    private Node2 findNode(int[] path) {
        Node2 current = root;
        // Example: [1, 3, 7] walks to 1, then 3, and returns the node with id 3; a one-element
        // path returns the root.
        for (int k = 0; k < path.length - 1; k++) {
            if ((current = current.childById(path[k])) == null)
                return null;
        }
        return current;
    }

    public final void addPath(String[] array) {
        Node2 current = root;
        for (int i = 0; i < array.length; i++) {
            Node2 child = current.childByName(array[i]);
            if (child == null) {
                // The first part gets a null parent, matching how ensureNode and applyUpdate
                // create top-level nodes.
                child = new Node2(i == 0 ? null : current);
                child.name = array[i];
                current.children.add(child);
            }
            current = child;
        }
    }

    public interface Visitor {
        void visit(Node2 node, ElementTree.Child child);
    }

    public static final class Node2 {
        public String name;
        /**
         * A value of Integer.MIN_VALUE means no id has been received yet, which hasValue tests
         * for.
         */
        public int id = Integer.MIN_VALUE;
        /**
         * Set once a request for this node's children has been sent.
         */
        public boolean queued;
        final Node2 parent;
        /**
         * Copy-on-write, so iteration works on a snapshot while children are being added.
         */
        final List<Node2> children = new CopyOnWriteArrayList<Node2>();

        public Node2(Node2 parent) {
            this.parent = parent;
        }

        public final boolean isLeaf() {
            return this.children.isEmpty();
        }

        public final boolean hasValue() {
            return id != Integer.MIN_VALUE;
        }

        public final Node2 childByName(String name) {
            for (Node2 child : children) {
                if (child.name.equals(name)) {
                    return child;
                }
            }
            return null;
        }

        public final Node2 childById(int id) {
            for (Node2 child : children) {
                if (child.id == id) {
                    return child;
                }
            }
            return null;
        }

        public final int[] pathIds() {
            if (this.parent == null) {
                // Example: a top-level node with id 1 and its child with id 3 give [1, 3] for the
                // child.
                return new int[] {id};
            }
            return ArrayUtils.append(this.parent.pathIds(), this.id);
        }

        public final String pathString() {
            if (this.parent == null) {
                return this.name;
            }
            return this.parent.pathString() + "/" + this.name;
        }
    }

    private void notifyNode(Node2 node2) {
        this.listener.onDeviceFound(node2);
    }
}
