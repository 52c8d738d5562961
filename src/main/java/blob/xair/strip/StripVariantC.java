/*
 * Firmware part that builds an ExtendedMixer for versions 1.12 and 1.13; it is not final because
 * StripVariantB and StripVariantD extend it. XairModel offers it for parts 1 and 4.
 */
package blob.xair.strip;

import blob.xair.mixers.ExtendedMixer;
import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class StripVariantC extends PartBase
{
	public StripVariantC (final Mixer mixer, final int part)
	{
		super (mixer, part);
	}

	@Override
	public MixerBase<?> createMixer ()
	{
		return new ExtendedMixer (this);
	}

	@Override
	public VersionNumber[] getVersions ()
	{
		return new VersionNumber[] {
			DottedVersion.of (1, 12),
			DottedVersion.of (1, 13),
		};
	}
}
