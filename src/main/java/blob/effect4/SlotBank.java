/*
 * Creates one effect slot per fx-return channel in the engine's model. It then wires each slot's
 * two outputs to the pre and post properties of the matching return track.
 */
package blob.effect4;

import blob.binding3.MaxFloatProperty;
import blob.touchmix.MixEngine;
import blob.mixer14.Channel;
import blob.rack2.ModuleBank;
import blob.rack2.Rack;
import blob.track.Track;

public final class SlotBank extends Rack<EffectSlot>
{
	public SlotBank(MixEngine engine)
	{
		int n = engine.model.fxReturnType.length;
		initModules(n);

		this.banks = new EffectSlot[n];
		for (int i=0; i<banks.length; ++i)
		{
			banks[i] = new EffectSlot(this, i, engine);
		}

		Channel base = engine.model.fxReturnType;
		for (int i = 0; i<n; i++)
		{
			// Slot i pairs with the track at base.start + i, so a start of 20 gives slot 0 track
			// 20.
			Track track = engine.channels[base.start + i];
			ModuleBank bank = banks[i];
			bank.outputs = new MaxFloatProperty[2];
			bank.inputs = new MaxFloatProperty[2];
			bank.outputs[0] = track.pre;
			bank.outputs[1] = track.post;
		}
	}
}
