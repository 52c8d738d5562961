/*
 * Firmware part whose mixer is a MixerModule built on this part. It lists the supported versions
 * 1.61, 1.62 and 1.63 in ascending order.
 */
package blob.gld;

import blob.mixer15.Mixer;
import blob.mixer17.MixerModule;
import blob.mixer37.MixerBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public final class GldStage extends PartBase {
	
	public GldStage(Mixer delegate, int index) {
		super(delegate, index);
	}
	
	@Override
	public final MixerBase<?> createMixer() {
		return new MixerModule(this);
	}
	
	@Override
	public final VersionNumber[] getVersions() {
		return new VersionNumber[] {
				DottedVersion.of(1, 61), 
				DottedVersion.of(1, 62),
				DottedVersion.of(1, 63)
		};
	}
}
