/*
 * Effect module that reacts to a change notification by loading a user preset for its own
 * inherited index and the given id.
 */
package blob.presets3;

import java.io.IOException;

import blob.effectbank.BaseEffectFactory;
import blob.dynamics2.UltraEffectModule;
import blob.mixer17.MixerBase;
import blob.presets7.PresetManager;
import blob.text.SendText;

public final class ParameterSender extends UltraEffectModule
{
	public ParameterSender(BaseEffectFactory factory, int slotIndex, int effectIndex, SendText sendText,
						   MixerBase chainEffectBase) {
		super(factory, slotIndex, effectIndex, sendText, chainEffectBase);
	}

	@Override
	public final void notifyChange(int id)
	{
		// The processor is cast to MixerBase to reach its locator, so any other processor type
		// throws ClassCastException.
		PresetManager presetManager = ((MixerBase) processor).locator.get(PresetManager.class);
		try {
			presetManager.loadUserPreset( index, id);
		}
		catch( IOException e) {
			// A failed load is only printed, so callers of notifyChange see no exception.
			e.printStackTrace();
		}
	}

}
