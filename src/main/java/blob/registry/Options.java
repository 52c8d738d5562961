package blob.registry;

/**
 * Options a packet registry builds for its protocol: a limit and a width and height.
 */
public class Options {
	public int limit;

	public int width;

	public int height;
}
