/*
 * Effect part that always enables the stereo bus and builds a WideScene as its mixer.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.busmixer.WideScene;

public class AltStereoEffect extends BaseEffect
{
	public AltStereoEffect(Mixer mixer, int index)
	{
		super(mixer, index, true);
	}

	@Override
	public final MixerBase<?> createMixer()
	{
		return new WideScene(this);
	}
}
