/*
 * Builds an FxRoutingModule mixer bound to this part and reports the single version 1.82, without
 * the "v190Feat" setting that PresetFullV190 turns on.
 */
package blob.preset3;

import blob.fxrouting.FxRoutingModule;
import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public final class PresetBasic extends PartBase {

	public PresetBasic(Mixer mixer, int index) {
		super(mixer, index);
	}

	@Override
	public final MixerBase<?> createMixer() {
		return new FxRoutingModule(this);
	}

	@Override
	public final VersionNumber[] getVersions() {
		return new VersionNumber[]{DottedVersion.of(1, 82)};
	}

}
