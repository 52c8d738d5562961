/*
 * Switches the user's spill preference. While an item is selected, though, a toggle with the
 * preference on, or a trigger release, clears that selection instead. onStart keeps the session
 * layer host for clearing and binds a boolean control to the configured preference. No per-control
 * settings are saved or read.
 */
package blob.channel3;

import blob.binding4.BooleanControl;
import blob.config5.SpillSettings;
import blob.devson.JsonObject;
import blob.layers.LayerHost;
import blob.mixservice.ServiceContext;

public final class SpillControl extends DelegatingControl
{
	private LayerHost spillState;

	public SpillControl(ServiceContext context)
	{
		super("spill", context);
	}

	@Override
	public String getDefaultLabel()
	{
		return "Spill";
	}

	@Override
	public void onStart()
	{
		this.spillState = this.context.getSession();
		SpillSettings def = this.context.getConfig().userAppSettings.getSpill();

		BooleanControl spill = new BooleanControl(this);
		// The control is bound to the configured spill preference.
		spill.bind(def.spillPref);
		this.valueState = spill;
		super.onStart();
	}

	@Override
	public void toggle(Object source)
	{
		// With the preference on and an item selected, the toggle only clears the selection and
		// the preference stays on.
		if (this.valueState.isOn() && this.tryClearSpill())
		{ /* clears here! */ }
		else super.toggle(source);
	}

	@Override
	public boolean applyTrigger(boolean value, Object source)
	{
		// On release, a selected item is cleared and false is returned without reaching the
		// delegate. Otherwise the delegate handles the trigger.
		if (value == false && this.tryClearSpill())
		{ return false; }
		return super.applyTrigger(value, source);
	}

	private boolean tryClearSpill()
	{
		// Returns true only when the active layer had a selected item and updateSelection(false)
		// was called.
		if (this.spillState.getActiveLayer().getSelectedItem() != null)
		{
			this.spillState.updateSelection(false);
			return true;
		}
		return false;
	}

	@Override
	public void writeConfig(JsonObject out)
	{
	}

	@Override
	public void readConfig(JsonObject in, boolean isNew)
	{
	}
}
