package blob.presets3;

import java.io.IOException;

import blob.effectbank.BaseEffectFactory;
import blob.dynamics2.UltraEffectModule;
import blob.mixer37.MixerBase;
import blob.presets7.PresetManager;
import blob.text.SendText;

public final class ParameterSender extends UltraEffectModule
{
	public ParameterSender(BaseEffectFactory factory, int slotIndex, int effectIndex, SendText sendText,
						   MixerBase chainEffectBase) {
		super(factory, slotIndex, effectIndex, sendText, chainEffectBase);
	}

	/**
	 * Loads a user preset by this slot's effectIndex; an IOException is only printed, so a failed
	 * load leaves the current settings unchanged.
	 */
	@Override
	public final void selectPreset(int id)
	{
		PresetManager presetManager = ((MixerBase) mixer).registry.get(PresetManager.class);
		try {
			presetManager.loadUserPreset( effectIndex, id);
		}
		catch( IOException e) {
			e.printStackTrace();
		}
	}

}
