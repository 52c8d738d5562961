package blob.keymap;

/**
 * Supplies the device paths of the soft keys: per key index, the path of its pressed state and
 * the path of its assignment (type and parameters).
 */
public interface KeyCodes {
    String getSlotCode(int index);

    String getItemCode(int index);
}
