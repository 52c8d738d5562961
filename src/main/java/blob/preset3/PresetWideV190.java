/*
 * A part whose mixer is an FxRoutingBasic bound to itself and which reports versions 1.90 through
 * 1.99, leaving out 1.91 and 1.96.
 */
package blob.preset3;

import blob.fxrouting.FxRoutingBasic;
import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public final class PresetWideV190 extends PartBase {

	public PresetWideV190(Mixer mixer, int index) {
		super(mixer, index);
		// Runs after the base constructor, so every instance starts with "v190Feat" set to true in
		// its settings.
		this.settings.putBoolean("v190Feat", true);
	}

	@Override
	public final MixerBase<?> createMixer() {
		return new FxRoutingBasic(this);
	}

	@Override
	public final VersionNumber[] getVersions() {
		return new VersionNumber[]{
						DottedVersion.of(1, 90), DottedVersion.of(1, 92), DottedVersion.of(1, 93), DottedVersion.of(1, 94),
						DottedVersion.of(1, 95), DottedVersion.of(1, 97), DottedVersion.of(1, 98), DottedVersion.of(1, 99)
			};
	}

}
