/*
 * Firmware part for versions 1.14 to 1.26 that builds a SmallMixerAlt. It takes StripVariantC's
 * constructor but overrides both factory methods. XairModel offers it for parts 2 and 5.
 */
package blob.xair.strip;

import blob.xair.mixers.SmallMixerAlt;
import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class StripVariantB extends StripVariantC
{
	public StripVariantB (final Mixer mixer, final int part)
	{
		super (mixer, part);

		// Runs after the parent constructor, so settings already exist; the flag is true only for
		// part 5, the visible output id in XairModel.
		this.settings.putBoolean ("newAp", part == 5);
	}

	@Override
	public final MixerBase<?> createMixer ()
	{
		return new SmallMixerAlt (this);
	}

	@Override
	public final VersionNumber[] getVersions ()
	{
		// Fourteen entries, including 1.17.1 between 1.17 and 1.18.
		return new VersionNumber[] {
			DottedVersion.of (1, 14),
			DottedVersion.of (1, 15),
			DottedVersion.of (1, 16),
			DottedVersion.of (1, 17),
			DottedVersion.of (1, 17, 1),
			DottedVersion.of (1, 18),
			DottedVersion.of (1, 19),
			DottedVersion.of (1, 20),
			DottedVersion.of (1, 21),
			DottedVersion.of (1, 22),
			DottedVersion.of (1, 23),
			DottedVersion.of (1, 24),
			DottedVersion.of (1, 25),
			DottedVersion.of (1, 26),
		};
	}
}
