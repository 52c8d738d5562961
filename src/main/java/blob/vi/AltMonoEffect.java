/*
 * Effect part that always enables the stereo bus and builds a ModernScene as its mixer.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.busmixer.ModernScene;

public class AltMonoEffect extends BaseEffect
{
	public AltMonoEffect(Mixer mixer, int index)
	{
		super(mixer, index, true);
	}

	@Override
	public final MixerBase<?> createMixer()
	{
		return new ModernScene(this);
	}
}
