package blob.images;

/**
 * One image offered for an image element: its display name, the path the element stores, and
 * whether it is a built-in image (built-in images cannot be deleted).
 */
public final class ImageInfo {
	public final String name;
	public final String path;
	public final boolean builtIn;

	public ImageInfo(String name, String path, boolean builtIn) {
		this.name = name;
		this.path = path;
		this.builtIn = builtIn;
	}
}
