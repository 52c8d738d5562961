/*
 * Firmware part that builds a MixerCore for versions 1.12 and 1.13 and always turns on "chRet";
 * StripVariantF extends it. XairModel offers it for parts 0 and 3.
 */
package blob.xair.strip;

import blob.xair.mixers.MixerCore;
import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class StripVariantE extends PartBase
{
	public StripVariantE (final Mixer mixer, final int part)
	{
		super (mixer, part);

		// Set for every part, and so inherited by StripVariantF.
		this.settings.putBoolean ("chRet", true);
	}

	@Override
	public MixerBase<?> createMixer ()
	{
		return new MixerCore (this);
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
