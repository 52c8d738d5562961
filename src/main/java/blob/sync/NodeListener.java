/*
 * Called when a tree node already known by name receives its id from the device.
 */
package blob.sync;

public interface NodeListener {
    void onDeviceFound(PathTree.Node2 node);
}
