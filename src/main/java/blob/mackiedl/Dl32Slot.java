/*
 * Describes one mixer slot. createMixer pairs this slot with a BaseNode over a DelayLine32 model,
 * and getVersions reports one dotted version built from 1, 1, 6.
 */
package blob.mackiedl;

import blob.delayline.DelayLine32;
import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.node.BaseNode;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public final class Dl32Slot extends PartBase {

	public Dl32Slot(Mixer device, int slot) {
		super(device, slot);
	}

	@Override public final MixerBase<?> createMixer() {
		// Each call builds a new node and model rather than returning a shared one.
		return new BaseNode(this, new DelayLine32());
	}

	@Override public final VersionNumber[] getVersions() {
		return new VersionNumber[] { DottedVersion.of(new int[] { 1, 1, 6 }) };
	}

}
