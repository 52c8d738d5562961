/*
 * BaseEffect that builds a ConfigScene mixer and passes its stereo-bus flag through unchanged.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.busmixer.ConfigScene;

public class MonoEffect extends BaseEffect
{
	public MonoEffect(Mixer mixer, int index, boolean stereoBus)
	{
		super(mixer, index, stereoBus);
	}

	@Override
	public final MixerBase<?> createMixer()
	{
		return new ConfigScene(this);
	}
}
