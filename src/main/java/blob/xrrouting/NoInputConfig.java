/*
 * Basic config that returns no soundcheck handler and offers only the 'Inputs' route type, though
 * getRouteGroup still returns the USB list for position 1.
 */
package blob.xrrouting;

import blob.mixer37.MixerBase;
import blob.xair.mixers.ExtendedMixer;
import blob.routing17.Snapshot;
import blob.settings.AppSettings;
import blob.vsc.VirtualSoundcheck;

public final class NoInputConfig extends BasicInputConfig {
	public NoInputConfig(ExtendedMixer m) {
		super(m);
	}

	@Override
	public final VirtualSoundcheck createHandler(MixerBase m, AppSettings s) {
		return null;
	}

	@Override
	public final Snapshot.Tag[] getRouteTypes() {
		return new Snapshot.Tag[] {
			new Snapshot.Tag(0, "Inputs")
		};
	}
}
