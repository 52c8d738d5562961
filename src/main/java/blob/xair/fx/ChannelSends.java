/*
 * Keeps one integer model per effect slot, two slots per effect bank, each holding the 1-based
 * number of the channel whose first insert feeds that slot, and keeps these models and the
 * channels' insert selections in step in both directions. apply reads every channel's first insert
 * and pushes the resulting table into the models. A change to a model reaches setLevel through
 * LevelListener, which rewrites the inserts, and then apply runs again. Writes made here pass this
 * object as their source, and the listener ignores such writes, so the two never call each other
 * in a loop.
 */
package blob.xair.fx;

import blob.adapter2.DataAdapter;
import blob.mixer13.InsertSlot;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ChannelSends
{
	/**
	 * Entry i holds the channel number for slot i + 1, and 0 means no channel.
	 */
	public List<Model<Integer>> sendLevels = new ArrayList<> ();

	private final MixerBase<?> channel;
	private final int[] levels;

	public ChannelSends (final MixerBase<?> channel)
	{
		this.channel = channel;

		// Two slots per bank, so four banks give eight models.
		final int count = channel.effects.banks.length << 1;
		for (int i = 0; i < count; ++i)
		{
			final Model<Integer> param = DataAdapter.of (0);
			// The listener index is 1-based, matching the effect numbers that setLevel takes.
			param.addListener (new LevelListener (i + 1));
			this.sendLevels.add (param);
		}

		this.levels = new int[this.sendLevels.size ()];
	}

	public final void apply ()
	{
		// clear
		Arrays.fill (this.levels, 0);

		// convert to local buffer
		for (int i = 0; i < this.channel.channels.length; ++i)
		{
			final Track ch = this.channel.channels[i];

			final InsertSlot[] inserts = ch.getInserts ();
			if (inserts.length == 0)
				continue;

			final InsertSlot insert = inserts[0];
			// A primary index of 0 gives -1 here, which marks the insert as unused.
			int effect = insert.processor.getPrimaryIndex ().getValue ().intValue () - 1;

			if (effect < 0)
				continue;
			
			// A stereo channel fills both slots of its pair: primary index 2 gives effect 1,
			// doubled to 2, so slots 2 and 3 both get i + 1. A later channel that lands on the
			// same slot overwrites an earlier one.
			if (ch.route.stereo)
			{
				effect <<= 1;
				if (effect + 1 < this.levels.length)
					this.levels[effect + 1] = i + 1;
			}

			// Indices past the table are skipped for both mono and stereo channels.
			if (effect < this.levels.length)
				this.levels[effect] = i + 1;
		}

		// Every model is written, including slots left at 0, so cleared links show up as empty.
		for (int i = 0; i < this.levels.length; ++i)
			this.sendLevels.get (i).setValue (Integer.valueOf (this.levels[i]), this);
	}

	/**
	 * Takes a 1-based slot number and the 1-based channel to link to it; channel 0 gives target
	 * -1, so no track is targeted and only old links to the slot are cleared.
	 */
	final void setLevel (final int effect, final int channel)
	{
		if (effect < 0)
			return;

		final int targetTrack = channel - 1;

		for (int i = 0; i < this.channel.channels.length; ++i)
		{
			final Track ch = this.channel.channels[i];

			final InsertSlot[] inserts = ch.getInserts ();

			if (inserts.length == 0)
				continue;

			final InsertSlot insert = inserts[0];
			final int current = insert.processor.getPrimaryIndex ().getValue ().intValue ();

			if (i == targetTrack)
			{
				if (ch.route.stereo)
				{
					// Example: effect 4 gives pair 1, so slots 3 and 4 are first freed from any
					// other channel, then this insert is set to 2.
					final int stereoPairIndex = (effect - 1) / 2;
					this.setLevel ((stereoPairIndex << 1) + 1, 0);
					this.setLevel ((stereoPairIndex << 1) + 2, 0);

					insert.processor.getPrimaryIndex ().setValue (Integer.valueOf (stereoPairIndex + 1), this);
				}
				else
					insert.processor.getPrimaryIndex ().setValue (Integer.valueOf (effect), this);
			}
			else
			{
				// remove another stereo paired channel link
				if (ch.route.stereo && current == ((effect - 1) / 2) + 1)
				{
					insert.processor.getPrimaryIndex ().setValue (Integer.valueOf (0), this);
				}

				// remove existing link
				if (current == effect)
					insert.processor.getPrimaryIndex ().setValue (Integer.valueOf (0), this);
			}
		}
	}

	final class LevelListener implements DataListener<Integer>
	{
		private final int index;

		private LevelListener (final int index)
		{
			this.index = index;
		}

		private void onLevelChanged (final Integer level, final Object source)
		{
			// Skips writes made by apply and setLevel, which pass this object as the source.
			if (source == ChannelSends.this)
				return;

			ChannelSends.this.setLevel (this.index, level.intValue ());
			// Rebuilds every model because setLevel may have cleared other slots as well.
			ChannelSends.this.apply ();
		}

		@Override
		public final void dataChanged (final Integer level, final Object source)
		{
			this.onLevelChanged (level, source);
		}
	}
}
