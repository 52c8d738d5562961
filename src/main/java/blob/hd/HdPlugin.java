/*
 * Firmware part that creates a MixerModule bound to itself and reports one supported version,
 * built from 1 and 24, in a new array on each call.
 */
package blob.hd;

import blob.mixer39.MixerModule;
import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class HdPlugin extends PartBase {

	@Override
	public final MixerBase<?>	createMixer() {
		return new MixerModule(this);
	}
	

	@Override
	public final VersionNumber[]	getVersions() {
		return new VersionNumber[] {DottedVersion.of(1,24)};
	}
	

	public HdPlugin(Mixer delegate, int slotId) {
		super(delegate, slotId);
	}
}
