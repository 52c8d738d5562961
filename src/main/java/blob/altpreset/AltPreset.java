/*
 * Adapter built over a new Dm3Device whose createNode returns an AltLayoutProvider backed by a
 * fresh ActorFactory for the given desktop screen.
 */
package blob.altpreset;

import blob.adapter3.Adapter;
import blob.altlayout.AltLayoutProvider;
import blob.dm3.Dm3Device;
import blob.factory6.ActorFactory;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;

public final class AltPreset extends Adapter {
	public AltPreset() {
		super(new Dm3Device());
	}

	@Override
	public final ModuleRegistry createNode(DesktopScreen screen) {
		return new AltLayoutProvider(new ActorFactory(screen));
	}
}
