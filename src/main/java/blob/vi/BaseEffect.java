/*
 * Base firmware part. It stores whether a stereo bus is used under the "stBus" setting, builds a
 * plain SceneBase mixer, and reports the single version 1.0. Subclasses replace the mixer and
 * version list and add more setting flags.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.device10.PartBase;
import blob.mixer37.MixerBase;
import blob.busmixer.SceneBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class BaseEffect extends PartBase
{
	public BaseEffect(Mixer mixer, int index, boolean stereoBus)
	{
		super(mixer, index);
		settings.putBoolean("stBus", stereoBus);
	}

	@Override
	public MixerBase<?> createMixer()
	{
		return new SceneBase(this);
	}
	
	@Override
	public VersionNumber[] getVersions()
	{
		return new VersionNumber[] { DottedVersion.of(1,0) };
	}
}
