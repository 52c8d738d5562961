package blob.atlas;

/**
 * An image that can be picked: its name, the path to load it by, and whether it is built in and
 * cannot be removed.
 */
public final class ImageEntry {
    public final String name;
    public final String path;
    public final boolean locked;

    public ImageEntry(String name, String path, boolean locked) {
        this.name = name;
        this.path = path;
        this.locked = locked;
    }
}
