/*
 * Exposes one setting of a signal generator, picked by index from the console's extensions,
 * through a delegate control that onStart builds. genMode chooses the setting: "on" binds a
 * boolean control to the boolean setting. "lvl" binds a float control to the float setting, and
 * "freq" binds one to the level of the first parameter set. createResults offers the generator
 * indices and the three modes, under the same "idx" and "val" keys that readConfig and writeConfig
 * persist.
 */
package blob.channel3;

import blob.binding4.BooleanControl;
import blob.binding4.FloatControl;
import blob.binding4.NullControl;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.mixer33.ChannelSettings;
import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.settings3.ItemList;

public final class SigGenControl extends DelegatingControl
{
	private int genIndex;

	private String genMode = "on";

	public SigGenControl(ServiceContext context)
	{
		super("sigGen", context);
	}

	@Override
	public String getDefaultLabel()
	{
		// The index is 0-based and the label 1-based, so index 0 shows "SigGen 1".
		return "SigGen "+(1+this.genIndex);
	}

	@Override
	public final ItemList<MenuNode> createResults()
	{
		ItemList<MenuNode> root = super.createResults();
		MenuNode list = MenuNode.create("Sig Gen");
		list.key ="idx";
		ChannelSettings[] gens = this.context.getConsole().getExtensions();
		for (int i = 0; i < gens.length; i++)
		{
			MenuNode gen = MenuNode.create(String.valueOf(i+1));
			gen.value = i;
			gen.counter = 0;
			list.add(gen);
		}
		root.add(list);

		MenuNode modes = MenuNode.create("Value");
		modes.key ="val";
		MenuNode freq = MenuNode.create("Freq");
		freq.value = "freq";
		freq.counter = 2;
		modes.add(freq);
		MenuNode level = MenuNode.create("Level");
		level.value = "lvl";
		level.counter = 2;
		modes.add(level);
		MenuNode on = MenuNode.create("On");
		on.value = "on";
		on.counter = 1;
		modes.add(on);
		root.add(modes);

		return root;
	}

	@Override
	public void onStart()
	{
		ChannelSettings[] gens = this.context.getConsole().getExtensions();
		// An index outside the current extension count, such as a saved one from a larger console,
		// leaves a NullControl and skips super.onStart.
		if (this.genIndex < 0 || this.genIndex >= gens.length)
		{ this.valueState = NullControl.INSTANCE; return; }
		ChannelSettings gen = gens[this.genIndex];

		if ("on".equals(this.genMode))
		{
			Model<Boolean> genOn = gen.getBoolSetting();
			// A missing model in any mode also ends with a NullControl, and super.onStart is not
			// called.
			if (genOn == null) { this.valueState = NullControl.INSTANCE; return; }
			BooleanControl on = new BooleanControl(this);
			on.bind(genOn);
			this.valueState = on;
		}

		if ("lvl".equals(this.genMode))
		{
			Model<Float> genLevel = gen.getFloatSetting();
			if (genLevel == null) { this.valueState = NullControl.INSTANCE; return; }
			FloatControl level = new FloatControl(this);
			level.bind(genLevel);
			this.valueState = level;
		}

		if ("freq".equals(this.genMode))
		{
			Model<Float> genParam = gen.getParamSets()[0].getLevel();
			if (genParam == null) { this.valueState = NullControl.INSTANCE; return; }
			FloatControl level = new FloatControl(this);
			level.bind(genParam);
			this.valueState = level;
		}

		super.onStart();
	}

	@Override
	public void writeConfig(JsonObject out)
	{
		out.putInt("idx", this.genIndex);
		out.putString("val", this.genMode);
	}

	@Override
	public void readConfig(JsonObject in, boolean isNew)
	{
		// With no saved values, the control uses the first generator in on mode.
		this.genIndex = in.getInt("idx", 0);
		this.genMode = in.getString("val", "on");
	}

}
