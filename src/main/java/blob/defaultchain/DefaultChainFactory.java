/*
 * Adapter for a TouchMixDevice whose registry is InputStripFactory, the channel registry with a
 * dynamics strip override.
 */
package blob.defaultchain;

import blob.adapter3.Adapter;
import blob.inputstrip.InputStripFactory;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;
import blob.touchmixdevice.TouchMixDevice;

public final class DefaultChainFactory extends Adapter {
	public DefaultChainFactory() {
		super(new TouchMixDevice());
	}
	
	@Override
	public final ModuleRegistry createNode(final DesktopScreen p) {
		return new InputStripFactory(p);
	}
}
