/*
 * Delay control, built with code 122, whose setting is a choice stored in the string model
 * "var.rta". The choice names every channel of each group that comes before the first group of
 * type 8. The names are paired with a tree of items numbered in the same order, so option i and
 * item i refer to the same channel. listGroups runs twice, once for the names and once inside
 * buildTree, and both calls must return the same order for the pairing to hold.
 */
package blob.rtatable;

import blob.mixer14.Channel;
import blob.od.ChoiceOption;
import blob.latency.DelayControl;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.strip5.ChannelStrip;
import blob.track.Track;
import blob.routing17.Item;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RtaVariableTable extends DelayControl {
	private final MixerBase<?> mixer;

	public RtaVariableTable(MixerBase<?> controller) {
		super(controller, 122);
		mixer = controller;
		Model<String> variable = controller.adapterFactory.forString("var.rta", "", new Validator[0]);
		// The model is registered with the controller before it is wrapped, so changes to it reach
		// the controller's handlers.
		controller.getController().addHandler(variable);
		List list = new ArrayList<>();
		for (Channel group : listGroups()) {
			for (int index = 0; index < group.length; index++) {
				list.add(ChannelStrip.channelName(group, index));
			}
		}
		setDelaySetting(new ChoiceOption(variable, (String[]) list.toArray(new String[0]), Item.toSource(buildTree(controller))));
	}

	// One leaf per block of each listed group, numbered in order
	private blob.routing17.Track<Item> buildTree(MixerBase<?> controller) {
		// The root has an empty name and index 0. Each leaf takes the next position across all
		// groups: with groups of 3 and 2 channels, the leaves are numbered 0–4.
		blob.routing17.Track<Item> tree = new blob.routing17.Track<>("", 0);
		List list = listGroups();
		int position = 0;
		for (Channel group : (List<Channel>) list) {
			for (int offset = 0; offset < group.length; offset++) {
				Track track = controller.channels[group.start + offset];
				tree.children.add(Item.create(position, track));
				position++;
			}
		}
		return tree;
	}

	// Groups in order, stopping at the first one of type 8
	private List<Channel> listGroups() {
		List list = new ArrayList<>();
		Iterator iterator = mixer.model.allChannels().iterator();
		Channel group;
		// The type-8 group is taken by next() but never added. Any groups after it are left out
		// even if they are not type 8.
		while (iterator.hasNext() && (group = (Channel) iterator.next()).group != 8) {
			list.add(group);
		}
		return list;
	}
}
