/*
 * Builds the effect modules for a mixer device's effects rack. createEffect wraps each slot in an
 * EffectPatch and createUltra wraps it in a ParameterSender. Both receive this factory as their
 * owner, along with the slot and effect indexes.
 */
package blob.effectbank;

import blob.chain3.AbstractChainEffect;
import blob.device9.MixerDevice;
import blob.presets3.ParameterSender;
import blob.dynamics2.EffectRack;
import blob.dynamics2.ParamEffectModule;
import blob.dynamics2.UltraEffectModule;
import blob.model3.Model;
import blob.blocks.ParamBlockBuilder;
import blob.text.SendText;

public class BaseEffectFactory extends EffectRack
{
	public BaseEffectFactory( MixerDevice mixerDevice)
	{
		// Delegates with a default id of 0, whereas CompactEffectFactory passes 8.
		this( mixerDevice, 0);
	}

	protected BaseEffectFactory( MixerDevice mixerDevice, int defaultId)
	{
		super(mixerDevice, 16, 64, defaultId, 8);
	}

	@Override
	public final ParamEffectModule createEffect( ParamBlockBuilder paramBlockBuilder, int slotIndex, int effectIndex,
												 AbstractChainEffect chainEffectBase, Model model) {
		return new EffectPatch( this, slotIndex, effectIndex, paramBlockBuilder, chainEffectBase, model);
	}

	@Override
	public final UltraEffectModule createUltra( SendText sendText, int slotIndex, int effectIndex,
												AbstractChainEffect chainEffectBase) {
		return new ParameterSender( this, slotIndex, effectIndex, sendText, chainEffectBase);
	}
}
