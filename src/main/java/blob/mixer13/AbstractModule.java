package blob.mixer13;

import blob.pipeline.ChannelBuilder;

/**
 * Adds a TYPE parameter on top of FactoryModule; construction is unchanged.
 */
public abstract class AbstractModule<TYPE, FACTORY extends ChannelBuilder<?>> extends FactoryModule<FACTORY> {

	public AbstractModule(FACTORY factory) {
		super(factory);
	}

}
