/*
 * Effect part that always enables the stereo bus and builds an ExtendedScene as its mixer.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.busmixer.ExtendedScene;

public class StereoEffect extends BaseEffect
{
	public StereoEffect(Mixer mixer, int index)
	{
		super(mixer, index, true);
	}

	@Override
	public final MixerBase<?> createMixer()
	{
		return new ExtendedScene(this);
	}
}
