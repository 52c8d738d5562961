/*
 * Adapter for a UiModule-based device whose registry is a DeEsserStripFactory fed with this
 * adapter's meter configuration.
 */
package blob.deesser;

import blob.adapter3.Adapter;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;
import blob.ui2.UiModule;

public final class DeEsserFactory extends Adapter {
	public DeEsserFactory() {
		super(new UiModule());
	}
	
	@Override
	public final ModuleRegistry createNode(final DesktopScreen p) {
		return new DeEsserStripFactory(p, getMeterConfig());
	}
}
