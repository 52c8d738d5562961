package blob.registry;

import blob.commands.MessageRegistry;

/**
 * Base of a protocol's packet registry: it gives the default settings and options of the protocol
 * and registers the protocol's message types with a {@link MessageRegistry}.
 */
public abstract class RegistryBase {
	/**
	 * Fresh default settings; subclasses call this and change the values they need.
	 */
	public Settings createDefaults() {
		return new Settings();
	}

	/** Fresh options of this protocol. */
	public abstract Options createSettings();

	/** Maps the protocol's message ids to their type bytes and factories. */
	public abstract void registerTypes(MessageRegistry registry);
}
