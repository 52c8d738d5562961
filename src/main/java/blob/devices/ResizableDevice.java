package blob.devices;

/**
 * Marks a rack whose size can be changed: the rack view offers its "Resize" menu item only for
 * racks that implement this. It carries no members; being one is all that is asked.
 */
public interface ResizableDevice {
}
