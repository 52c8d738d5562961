/*
 * Builds one input channel strip as a routing Item. Each per-channel setting (optional mute, name,
 * color, icon, polarity and optional mode) is a model from the session's adapter factory, stored
 * under key plus a suffix and registered with the event router. A UserInput can be attached as a
 * hidden child. When a mode other than the first is chosen, the displayed name joins this strip's
 * name with a neighbour's name from strips.
 */
package blob.routing7;

import blob.binding3.MaxFloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.dynamics5.ChannelPanelBuilder;
import blob.format.Formats;
import blob.mixer37.MixerBase;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.od.ChannelNumberOption;
import blob.od.ChoiceOption;
import blob.paths.EventRouter;
import blob.nodes2.Node2;
import blob.routing17.Item;
import blob.scale.BaseScale;

import java.util.List;

public class ChannelStrip extends Item {
	public UserInput userInput;
	List<Item> strips;

	public ChannelStrip(MixerBase m, String key, int index, ChannelSettings channel, boolean hasMode, boolean muteExists) {
		// The item number passed to super is index + 1, and the default name is built from that
		// same number with Formats.twoDigits.
		super(index + 1);
		headamp = channel;

		setName(Formats.twoDigits(index + 1));
		EventRouter root = m.getController();
		if (muteExists) {
			Model<Boolean> param1 = m.adapterFactory.forBoolean(key + ".mute", false);
			setMute(param1);
			root.addHandler(param1);
		}
		Model<String> param3 = m.adapterFactory.forString(key + ".name", "", ChannelPanelBuilder.options);
		setNameBinding(param3);
		root.addHandler(param3);
		// Color and icon are int models built through converters from the session's meters, with
		// defaults 1 and 0; the icon is exposed wrapped in a ChannelNumberOption.
		Model<Integer> param4 = m.adapterFactory.forIntConverter(key + ".col", 1, m.meters::getSecondaryAlt);
		setColor(param4);
		root.addHandler(param4);

        Model<Integer> param5 = m.adapterFactory.forIntConverter(key + ".icon", 0, m.meters::getTertiary);
        root.addHandler(param5);
		setIcon(new ChannelNumberOption(param5));

		Model<Boolean> param6 = m.adapterFactory.forBoolean(key + ".pol", false);
		root.addHandler(param6);
		setParam(ParamKeys.InputParams.inv, param6);

		// Mode is stored as "M", "ST" or "M/S" (default "M"), lining up with choices 0 to 2 in
		// createModeOptions, and the parameter is added but hidden. Without hasMode, modeSelect
		// stays null and getDisplayedName never pairs names.
		if (hasMode) {
			Model<String> param7 = m.adapterFactory.forString(key + ".mode", "M");
			root.addHandler(param7);
			modeSelect = new ChoiceOption(param7, modeNames, ChannelStrip::createModeOptions);
			setParam(ParamKeys.mode, modeSelect).clearVisible();
		}
		style = new MaxFloatProperty();
		style.setMax(-120f);
	}

	public final void setUserInput(UserInput user) {
		// Keys the input "usr", hides it, adds it as a child, and then keeps it in userInput.
		Node2 node2 = user.getProperties();
		(node2).key = "usr";
		node2.clearVisible();
		addChild(user, false);
		userInput = user;
	}

	private static final String[] modeNames = {"M", "ST", "M/S"};
	private Model<Integer> modeSelect;

	@Override
	public final String getDisplayedName() {
		// Pairs names only when strips is set and the mode value is not 0. An even index reads
		// strips at index - 2 and puts that name first; an odd index reads strips at index and
		// puts it second. Example: index 4 gives strips[2]'s name + "/" + this name, and index 3
		// gives this name + "/" + strips[3]'s name.
		if (strips != null && modeSelect != null && modeSelect.getValue() != 0)
			if (index % 2 == 0) {
				var r = strips.get(index - 2);
				return r.name + '/' + super.getDisplayedName();
			}
			else {
				var r = strips.get(index);
				return super.getDisplayedName() + '/' + r.name;
			}
		else return super.getDisplayedName();
	}

	private static BaseScale createModeOptions() {
		return new ChoiceScale("Mode", new TextChoice[]{new TextChoice("Mono", 0, 0), new TextChoice("Stereo", 1, 1), new TextChoice("M/S", 2, 2)});
	}
}
