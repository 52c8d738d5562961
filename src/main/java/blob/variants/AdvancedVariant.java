/*
 * Adapter built over a new QlDevice whose createNode returns a DefaultLayoutProvider backed by a
 * fresh ActorFactory for the given desktop screen.
 */
package blob.variants;

import blob.adapter3.Adapter;
import blob.eqlayout.DefaultLayoutProvider;
import blob.factory6.ActorFactory;
import blob.registry.ModuleRegistry;
import blob.ql.QlDevice;
import blob.screen.DesktopScreen;

public final class AdvancedVariant extends Adapter {
	public AdvancedVariant() {
		super(new QlDevice());
	}

	@Override
	public final ModuleRegistry createNode(DesktopScreen screen) {
		return new DefaultLayoutProvider(new ActorFactory(screen));
	}
}
