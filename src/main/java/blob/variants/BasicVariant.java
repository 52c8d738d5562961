/*
 * Adapter built over a new ClType whose createNode returns a DefaultLayoutProvider backed by a
 * fresh ActorFactory for the given screen.
 */
package blob.variants;

import blob.adapter3.Adapter;
import blob.cl.ClType;
import blob.eqlayout.DefaultLayoutProvider;
import blob.factory6.ActorFactory;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;

public final class BasicVariant extends Adapter {
	public BasicVariant() {
		super(new ClType());
	}

	@Override
	public final ModuleRegistry createNode(DesktopScreen screen) {
		return new DefaultLayoutProvider(new ActorFactory(screen));
	}
}
