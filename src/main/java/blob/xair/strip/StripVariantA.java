/*
 * Firmware part that builds a SmallMixer and covers versions 1.12 and 1.13; XairModel offers it
 * for parts 2 and 5.
 */
package blob.xair.strip;

import blob.xair.mixers.SmallMixer;
import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class StripVariantA extends PartBase
{
	public StripVariantA (final Mixer mixer, final int part)
	{
		super (mixer, part);
	}

	@Override
	public final MixerBase<?> createMixer ()
	{
		// Each call builds a new mixer bound to this part.
		return new SmallMixer (this);
	}

	@Override
	public final VersionNumber[] getVersions ()
	{
		return new VersionNumber[] {
			DottedVersion.of (1, 12),
			DottedVersion.of (1, 13),
		};
	}
}
