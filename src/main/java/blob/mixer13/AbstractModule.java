package blob.mixer13;

import blob.pipeline.ChannelBuilder;

/**
 * Adds a TYPE parameter on top of FactoryModule; construction is unchanged.
 */
public abstract class AbstractModule<TYPE, FACTORY extends ChannelBuilder<?>> extends FactoryModule<FACTORY> {

	public AbstractModule(FACTORY factory) {
		super(factory);
	}

	/** Builds the module's TYPE; a module overrides this or {@link #create()}, which it forwards to. */
	public TYPE build() {
		return create();
	}

	/** The same build, under the name that some modules override. */
	protected TYPE create() {
		return build();
	}

}
