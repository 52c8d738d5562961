/*
 * Describes one mixer slot. createMixer pairs this slot with a SimpleNode over a DelayLine16Short
 * model, and getVersions reports one dotted version built from 10, 1, 6.
 */
package blob.mackiedl;

import blob.delayline.DelayLine16Short;
import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.node.SimpleNode;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public final class Dl1608Slot extends PartBase {

	public Dl1608Slot(Mixer device, int slot) {
		super(device, slot);
	}

	@Override public final MixerBase<?> createMixer() {
		// Each call builds a new node and model rather than returning a shared one.
		return new SimpleNode(this, new DelayLine16Short());
	}

	@Override public final VersionNumber[] getVersions() {
		return new VersionNumber[] { DottedVersion.of(new int[] { 10, 1, 6 }) };
	}

}
