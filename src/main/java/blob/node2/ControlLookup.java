/*
 * Finds a control node by its id string.
 */
package blob.node2;

public interface ControlLookup {
    ControlNode lookup(String id);
}
