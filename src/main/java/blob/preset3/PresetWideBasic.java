/*
 * Builds an FxRoutingBasic mixer bound to this part and reports the single version 1.82; unlike
 * PresetWideV190 it sets no "v190Feat" setting.
 */
package blob.preset3;

import blob.fxrouting.FxRoutingBasic;
import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public final class PresetWideBasic extends PartBase {

	public PresetWideBasic(Mixer mixer, int index) {
		super(mixer, index);
	}

	@Override
	public final MixerBase<?> createMixer() {
		return new FxRoutingBasic(this);
	}

	@Override
	public final VersionNumber[] getVersions() {
		return new VersionNumber[]{DottedVersion.of(1, 82)};
	}

}
