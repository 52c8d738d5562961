/*
 * Moves one channel strip to another position. It first switches off main-mix on for every channel
 * in the affected range, then saves the moving channel's library entry into the last
 * channel-library slot and snapshots its group flags and first insert. Next it shifts each channel
 * in between by one place with copy commands through CopyController. Finally the saved entry is
 * loaded at the new position and the snapshot is written back. Steps are spaced by 18 ms sleeps,
 * and each shift waits for the copy bus reply before the next one starts.
 */
package blob.qi;

import blob.model3.Model;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.mixer13.InsertSlot;
import blob.channel17.InsertParams;
import blob.channel9.ChannelLibrary;
import blob.channel9.FlaggedChannel;
import blob.api5.Handler;
import blob.sync7.Syncable;

import java.util.concurrent.TimeoutException;

public final class ChannelMover implements Handler
{

	private final MixerBase<?> mixer;
	private final CopyController controller;
	private final ChannelLibrary routing;

	public ChannelMover(MixerBase<?> mixer)
	{
		this.mixer = mixer;
		this.controller = (CopyController) mixer.tracker;
		this.routing = mixer.locator.get(ChannelLibrary.class);
	}

	@Override
	public final void handle(int oldNum, int newNum) throws TimeoutException
	{
		// The last channelStrips entry serves as the scratch slot that holds the moving channel's
		// library data during the shift.
		FlaggedChannel temp = this.routing.channelStrips[routing.channelStrips.length - 1];

		final int max = Math.max(oldNum, newNum);
		final int min = Math.min(oldNum, newNum);

		for (int i = min; i <= max; ++i)
		{
			this.mixer.channels[i].mainMix.on.setValue(false, this);
			try { Thread.sleep(18); } catch (InterruptedException ignored) { }
		}

		final Snapshot snap = new Snapshot(this.mixer);
		snap.capture(mixer.channels[oldNum]);

		routing.saveChannelLibAndWait(temp, "chMove", oldNum);

		// -----------------------------------------------------
		// Execute Move
		// ----------------------------------------------------

		if (oldNum < newNum)
		{
			// Moving up, channels are shifted from low to high so each is read before it is
			// overwritten; for oldNum 2 and newNum 5, channels 3 and 4 go to 2 and 3, and the
			// moved channel lands at 4.
			for (int i = min + 1; i < max; ++i)
			{
				this.shiftChannel(i, i - 1);
				try { Thread.sleep(18); } catch (InterruptedException ignored) { }
			}
			newNum--;
		}
		else
		{
			// Moving down, shifting runs from high to low for the same reason; for oldNum 5 and
			// newNum 2, channels 4, 3 and 2 go to 5, 4 and 3, which frees 2.
			for (int i = max - 1; i >= min; --i)
			{
				this.shiftChannel(i, i + 1);
				try { Thread.sleep(18); } catch (InterruptedException ignored) { }
			}
		}

		routing.loadChannelLib(temp, newNum, 63);
		snap.restore(mixer.channels[newNum]);
	}

	static final class Snapshot
	{
		private final Syncable writer;
		private boolean[] muteFlags;
		private boolean[] onFlags;
		private int level;
		private int index;
		private boolean enabled;

		Snapshot(MixerBase<?> mixer) { this.writer = mixer.createMeterView(); }

		/**
		 * Stores mute and DCA flags and, if the strip has inserts, the first insert's on state,
		 * tap binding and primary index; without inserts those fields keep their default values.
		 */
		final void capture(Track strip)
		{
			this.muteFlags = readFlags(strip.groups.getMuteSources());
			this.onFlags = readFlags(strip.groups.getDcaSources());

			InsertSlot[] fxInserts;

			if ((fxInserts = strip.getInserts()).length > 0)
			{
				InsertSlot insert = fxInserts[0];
				this.enabled = insert.insertOn.getValue();
				this.level = insert.getBinding(InsertParams.tapKey).getValue();
				this.index = insert.processor.getPrimaryIndex().getValue();
			}
		}

		private static boolean[] readFlags(Model<Boolean>[] models)
		{
			boolean[] vals = new boolean[models.length];
			for (int j = 0; j < vals.length; ++j) vals[j] = models[j].getValue();
			return vals;
		}

		final void restore(Track strip)
		{
			try
			{
				this.writeFlags(strip.groups.getMuteSources(), this.muteFlags);
				this.writeFlags(strip.groups.getDcaSources(), this.onFlags);

				InsertSlot[] fxInserts;

				if ((fxInserts = strip.getInserts()).length > 0)
				{
					InsertSlot insert = fxInserts[0];
					this.writer.store(insert.insertOn, this.enabled);
					this.writer.store(insert.getBinding(InsertParams.tapKey), level);
					this.writer.store(insert.processor.getPrimaryIndex(), index);
				}
			}
			catch (InterruptedException e)
			{
				// interrupted: the remaining values are not written
			}
		}

		private void writeFlags(Model<Boolean>[] models, boolean[] vals) throws InterruptedException
		{
			for (int j = 0; j < vals.length; ++j) this.writer.store(models[j], vals[j]);
		}
	}

	private void shiftChannel(int src, int dest) throws TimeoutException
	{
		final CopyController handler = this.controller;
		// The copy message is sent inside waitForCallback, so the shift continues only after the
		// copy bus answers; otherwise the wait ends with a TimeoutException.
		handler.getCopyHandle().waitForCallback(() -> this.controller.sendCopyWithFlags("channel", src, dest, 63));

		this.copyChannelState(src, dest);
	}

	private void copyChannelState(int src, int dest)
	{
		final Track d = this.mixer.channels[dest];
		final Track s = this.mixer.channels[src];
		Syncable view = this.mixer.createMeterView();

		try
		{
			copyFlags(d.groups.getMuteSources(), s.groups.getMuteSources(), view);
			copyFlags(d.groups.getDcaSources(), s.groups.getDcaSources(), view);
		}
		catch (InterruptedException e)
		{
			// interrupted: the remaining flags are not copied
		}
	}

	private static void copyFlags(Model<Boolean>[] destModels, Model<Boolean>[] srcModels, Syncable w) throws InterruptedException
	{
		// Iterates over the destination length, so srcModels must have at least as many entries.
		for (int k = 0; k < destModels.length; ++k)
		{
			w.store(destModels[k], srcModels[k].getValue());
		}
	}
}
