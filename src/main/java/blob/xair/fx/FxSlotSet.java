/*
 * Builds the effect rack of four insert effect slots over forty ports, ten per slot and two
 * channels each. The constructor fills the banks array before initBanks runs, and createSlot(int,
 * int) reads that array, so the order matters. Each parameter slot lists the possible insert
 * targets: "Off" first, then every channel that has at least one insert, in the order
 * filterChannels returns them.
 */
package blob.xair.fx;

import blob.channel8.AbstractChannel;
import blob.choice.Holder;
import blob.xair.mixers.MixerCore;
import blob.fx4.ParamSlot;
import blob.mixer37.MixerBase;
import blob.rack2.Rack;
import blob.track.Track;

import java.util.List;

public final class FxSlotSet extends Rack<InsertFxSlot>
{
	private final MixerBase<?> channel;

	public FxSlotSet (final MixerCore mixer)
	{
		this.channel = mixer;

		// Forty ports match getOffset: slot 3 starts at port 30 and ends at 39.
		this.ports = this.newPorts (40);
		this.initModules (4);

		this.banks = new InsertFxSlot[4];
		for (int i = 0; i < 4; ++i)
			this.banks[i] = this.createSlot (i, mixer);

		this.initBanks (this.banks);
	}

	private InsertFxSlot createSlot (final int moduleIndex, final MixerCore mixer)
	{
		return new InsertFxSlot (this, moduleIndex, "/fx/", mixer);
	}

	@Override
	public final ParamSlot createSlot (final int groupIndex, final int slotIndex)
	{
		final ParamSlot insert = new ParamSlot (groupIndex, this);

		// only channels that offer an insert can be a target
		final List<Track> channels = this.channel.filterChannels (ch -> ch.getInserts ().length > 0);

		final Holder<String>[] targetNames = new Holder[channels.size () + 1];
		// Entry 0 carries the value 0, so choosing it unlinks the effect.
		targetNames[0] = Holder.of ("Off", 0);

		for (int i = 1; i <= channels.size (); ++i)
		{
			final Track ch = channels.get (i - 1);
			// Values are the route index plus one, so they never clash with the 0 of "Off".
			targetNames[i] = Holder.of (ch.toString (), ch.route.index + 1);
		}

		insert.names = targetNames;

		// Needs this.banks filled, so this must not run before the constructor assigns it.
		final AbstractChannel rack = this.banks[groupIndex];

		insert.inputA = rack.inputs[0];
		insert.inputB = rack.inputs[1];
		insert.outputA = rack.outputs[0];
		insert.outputB = rack.outputs[1];

		return insert;
	}

	@Override
	public final int getOffset (final int groupIndex)
	{
		return groupIndex * 10;
	}
	
	@Override
	public final int getChannelCount ()
	{
		return 2;
	}
}
