/*
 * Describes one mixer slot. createMixer pairs this slot with a RoutedNode over a
 * DelayLine32Reverse model, and getVersions reports one dotted version built from 4, 1, 6.
 */
package blob.mackiedl;

import blob.delayline.DelayLine32Reverse;
import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.node.RoutedNode;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public final class Dl32RSlot extends PartBase {

	public Dl32RSlot(Mixer device, int slot) {
		super(device, slot);
	}

	@Override public final MixerBase<?> createMixer() {
		// Each call builds a new node and model rather than returning a shared one.
		return new RoutedNode(this, new DelayLine32Reverse());
	}

	@Override public final VersionNumber[] getVersions() {
		return new VersionNumber[] { DottedVersion.of(new int[] { 4, 1, 6 }) };
	}

}
