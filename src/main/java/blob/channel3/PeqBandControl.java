/*
 * Selects which parametric EQ band is current in the shared selection state, either as one fixed
 * band or by stepping to the next or previous band with wraparound. onStart subscribes to the PEQ
 * band selection and the channel selection, and onStop unsubscribes from both. A change in either
 * one makes the control notify its own listeners, so its on state refreshes. The mode is saved
 * under the "mode" key that the menu from createResults also uses.
 */
package blob.channel3;

import blob.binding4.ValueFormatter;
import blob.control4.Control;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.effect7.LevelsEffect;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixservice.SelectionState;
import blob.mixservice.ServiceContext;
import blob.settings3.ItemList;
import blob.track.Track;

public final class PeqBandControl extends Control implements DataListener
{
	/**
	 * Mode code: -1 steps forward, -2 steps back, and 0 or more picks that band. The field starts
	 * at -1, and readConfig also falls back to -1 when "mode" is absent.
	 */
	private int bandIndex = -1;
	private Model<Integer> bandValue;
	private Model<Track> bandSource;
	/**
	 * Kept in a field so that onStop removes the same listener instance that onStart added.
	 */
	private final DataListener<Track> bandListener = (model,v) -> notifyChanged(v);

	public PeqBandControl(ServiceContext context)
	{
		super("CurrentPeqBand", context);
	}

	@Override
	public String getDefaultLabel()
	{
		if (this.bandIndex == -1) return "Next band";
		if (this.bandIndex == -2) return "Prev band";
		return "Band "+(this.bandIndex+1);
	}

	@Override
	public final String getValueText()
	{
		return ValueFormatter.formatOnOff(this.isOn());
	}

	@Override
	public void onStart()
	{
		SelectionState sync = this.context.getSync();
		this.bandValue = sync.peqSelection;
		this.bandValue.addListener(this);
		this.bandSource = sync.channelSelection;
		this.bandSource.addListener(this.bandListener);
		super.onStart();
	}

	@Override
	public void onStop()
	{
		if (this.bandValue != null) { this.bandValue.removeListener(this); this.bandValue = null; }
		if (this.bandSource != null) { this.bandSource.removeListener(this.bandListener); this.bandSource = null; }
		super.onStop();
	}

	@Override
	public final ItemList<MenuNode> createResults()
	{
		ItemList<MenuNode> root = super.createResults();

		MenuNode autoSelect = MenuNode.create("PEQ band");
		autoSelect.key ="mode";
		MenuNode prev = MenuNode.create("Select previous");
		prev.value = -2;
		prev.counter = 1;
		autoSelect.add(prev);
		MenuNode next = MenuNode.create("Select next");
		next.value = -1;
		next.counter = 1;
		autoSelect.add(next);
		// Fixed choices always cover bands 1 to 8 (values 0 to 7), whatever EQ the current channel
		// has; toggle clamps values that are too large.
		for (int i = 0; i < 8; i++)
		{
			MenuNode band = MenuNode.create("Select band "+(i+1));
			band.value = i;
			band.counter = 1;
			autoSelect.add(band);
		}
		root.add(autoSelect);

		return root;
	}

	@Override
	public final void writeConfig(JsonObject out)
	{
		out.putInt("mode", this.bandIndex);
	}

	@Override
	public final void readConfig(JsonObject in, boolean isNew)
	{
		this.bandIndex = in.getInt("mode", -1);
	}

	@Override
	public final boolean applyTrigger(boolean value, Object source)
	{
		// Only the press acts and release does nothing; false is returned either way.
		if (value) toggle(this);
		return false;
	}

	@Override
	public final float getNormalizedValue()
	{
		return 0;
	}

	@Override
	public final void step(int idx)
	{
	}

	@Override
	public final void applyNormalized(float value, Object source)
	{
		/* ignore */
	}

	@Override
	public final boolean isOn()
	{
		// Step modes never count as on. A fixed band is on only while it equals the shared
		// selection.
		if (this.bandIndex < 0) return false;
		return this.bandValue.getValue() == this.bandIndex;
	}

	@Override
	public final void dataChanged(Object value, Object source)
	{
		Integer band = (Integer) value;
		notifyChanged(source);
	}

	@Override
	public final void toggle(Object source)
	{
		// The band count is 8 when the selected channel has no EQ; otherwise it is the EQ's
		// channel count.
		int size = 8;
		Track chan = this.bandSource.getValue();
		LevelsEffect eq;
		if ((eq = chan.eq) != null) size = eq.getChannels().length;

		if (this.bandIndex == -1)
		{
			// With 4 bands, selection 3 gives 4, which is past the end, so it wraps to 0.
			int nextBand = this.bandValue.getValue()+1;
			if (nextBand >= size)
			{ this.bandValue.setValue(0, this); }
			else { this.bandValue.setValue(nextBand, this); }
			return;
		}

		if (this.bandIndex == -2)
		{
			// With 4 bands, selection 0 gives -1, so it wraps to the last band, 3.
			int prevBand = this.bandValue.getValue() - 1;
			if (prevBand < 0)
			{ this.bandValue.setValue(size-1, this); }
			else { this.bandValue.setValue(prevBand, this); }
			return;
		}

		// clamp to the last band of the current EQ
		int newBand = Math.min(this.bandIndex, size - 1);
		// For example, fixed band 7 on a 4-band EQ selects band 3.
		this.bandValue.setValue(newBand, this);
	}

	private void notifyChanged(Object source)
	{
		notifyListeners(true, true, false, source,0);
	}
}
