package blob.registry;

/**
 * Default settings a packet registry starts from; a registry may raise the limit it hands out.
 */
public class Settings {
	/** The limit a subclass may raise (protocol6.PacketRegistry sets 50). */
	public int limit;
}
