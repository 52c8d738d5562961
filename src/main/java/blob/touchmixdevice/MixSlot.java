/*
 * Device part that builds a MixEngine bound to itself and reports one supported firmware version,
 * chosen by the part's index.
 */
package blob.touchmixdevice;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.touchmix.MixEngine;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

public final class MixSlot extends PartBase
{
	public MixSlot(Mixer x, int slot)
	{
		super(x, slot);
	}

	@Override
	public final MixerBase<?> createMixer()
	{
		return new MixEngine(this);
	}

	@Override
	public final VersionNumber [] getVersions()
	{
		// Index 2 reports 3.0.12462; any other index reports 3.0.9551, each in a one-element
		// array.
		return index == 2 ? 
			new VersionNumber [] {DottedVersion.of(new int[] {3, 0, 12462})} :
			new VersionNumber [] {DottedVersion.of(new int[] {3, 0, 9551})};
	}
}
