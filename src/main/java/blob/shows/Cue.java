/*
 * Represents one cue slot as five address-bound models: name, number, scene, bit and skip, each
 * dispatched with the given recall mode. When recall is 1, a ParamHelper on the cue path feeds
 * parsed text fields into itemParsed by numbered key. The number drives both isEnabled and the
 * dotted form from formatNumber.
 */
package blob.shows;

import blob.mixerapp.CoreMixerApp;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.scene2.Slot;
import blob.validation.Validator;

public final class Cue implements ItemListener, Slot
{
	public Model<String> cueName;
	public Model<Integer> cueNumber, cueScene, cueBit;
	public Model<Boolean> cueSkip;
	private final int index;
	
	/* Constructor */

	public Cue(String cuePath, int index, CoreMixerApp core, EventRouter dispatcher, int recall)
	{
		super();
		this.index = index;
		cueName = core.adapterFactory.forString(cuePath + "/name", "Name", new Validator[0]);
		// The default number equals the slot index, so cue 0 starts disabled and every other cue
		// starts enabled until a value arrives.
		cueNumber = core.adapterFactory.forInt(cuePath + "/numb", index);
		cueScene = core.adapterFactory.forInt(cuePath + "/scene", -1);
		cueBit = core.adapterFactory.forInt(cuePath + "/bit", -1);
		cueSkip = core.adapterFactory.forBoolean(cuePath + "/skip", false);
		dispatcher.dispatch(cueName, recall);
		dispatcher.dispatch(cueNumber, recall);
		dispatcher.dispatch(cueScene, recall);
		dispatcher.dispatch(cueBit, recall);
		dispatcher.dispatch(cueSkip, recall);
		if (recall == 1)
		{
			dispatcher.addHandler(new ParamHelper(cuePath, this));
		}
	}
	
	/* Public methods */
	
	@Override
	public final boolean isEnabled()
	{
		return cueNumber.getValue().intValue() != 0;
	}
	
	@Override
	public final int getIndex()
	{
		return index;
	}
	
	@Override
	public final Model<String> getTitleProperty()
	{
		return this.cueName;
	}
	
	@Override
	public final String getDescription()
	{
		return this.toString();
	}
	
	public final boolean hasTarget()
	{
		// Scene and bit both default to -1, so a fresh cue has no target.
		return cueScene.getValue().intValue() != -1 || cueBit.getValue().intValue() != -1;
	}
	
	public final String formatNumber()
	{
		// Splits off the last two digits and keeps up to three digits above them. For example,
		// 12345 gives units 5, tens 4 and major 3 + 20 + 100 = 123, so "123.4.5". 101 gives
		// "1.0.1", and digits past the fifth are dropped.
		int src = cueNumber.getValue().intValue();
		int units = 0;
		int tens = 0;
		int major = 0;
		units = src % 10;
		src /= 10;
		tens = src % 10;
		src /= 10;
		major = src % 10;
		src /= 10;
		if (src > 0)
		{
			major += (src % 10) * 10;
			src /= 10;
			if (src > 0)
			{
				major += (src % 10) * 100;
			}
		}
		return major + "." + tens + "." + units;
	}
	
	/* Overrides / Implementations */
	
	@Override
	public final void itemParsed(int key, String arg)
	{
		switch (key)
		{
		case 1:
			cueNumber.setValue(Integer.parseInt(arg), null);
			break;
		case 2:
			cueName.setValue(arg, null);
			break;
		case 3:
			// Only the integer 1 means skip and other numbers clear it; non-numeric text throws
			// NumberFormatException from parseInt.
			cueSkip.setValue(Integer.parseInt(arg) == 1, null);
			break;
		case 4:
			cueScene.setValue(Integer.parseInt(arg), null);
			break;
		case 5:
			cueBit.setValue(Integer.parseInt(arg), null);
			break;
		default:
			break;
		}
	}
	
	@Override
	public final String toString()
	{
		return formatNumber() + " " + cueName.getValue();
	}
}
