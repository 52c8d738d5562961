/*
 * Adapter built over a new DMixEffect whose createNode returns a DeEsserEffect registry for the
 * given desktop screen.
 */
package blob.dmixpreset;

import blob.adapter3.Adapter;
import blob.dmixplugin.DMixEffect;
import blob.dmixmodules.DeEsserEffect;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;

public final class PresetFactory extends Adapter {
	public PresetFactory() {
		super(new DMixEffect());
	}

	@Override
	public final ModuleRegistry createNode(DesktopScreen screen) {
		return new DeEsserEffect(screen);
	}
}
