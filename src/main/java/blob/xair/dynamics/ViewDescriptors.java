/*
 * Filter module that lists sidechain source choices. Slot 0 is this module's own channel, followed
 * by each input channel and then each mix channel, each wrapped in a Holder tagged with its array
 * position.
 */
package blob.xair.dynamics;

import blob.choice.Holder;
import blob.controls3.MixerControl;
import blob.mixer37.MixerBase;
import blob.equalizer4.CurveFunction;
import blob.dynamics7.FilterModule;
import blob.track.Track;

public final class ViewDescriptors extends FilterModule
{
	ViewDescriptors(CurveFunction curve, int index, MixerBase<?> context)
	{
		super(curve, index, context);
	}

	@Override
	public final Holder<MixerControl>[] getSourceOptions()
	{
		final int count = 1 + context.model.inputType.length + context.model.mixType.length;
		@SuppressWarnings("unchecked")
		final Holder<MixerControl>[] set = new Holder[count];

		int m = 0;
		// Example: with 16 input and 6 mix channels the array has 23 slots; the first input is
		// tagged 1 and the first mix 17, the same number parseChannel gives for "Bus1".
		set[m++] = Holder.of(context.channels[channelIndex], 0);
		// The array is sized from the type arrays, so each block must yield no more channels than
		// its type array has entries, or the stores run past the end.
		for(Object child : context.channelsInBlock(context.model.inputType))
		{
			set[m] = Holder.of((Track) child, m);
			m++;
		}

		for(Object child : context.channelsInBlock(context.model.mixType))
		{
			set[m] = Holder.of((Track) child, m);
			m++;
		}

		return set;
	}
}
