package blob.rtatable;

import blob.mixer14.Channel;
import blob.choice.ChoiceControl;
import blob.device.DeviceController;
import blob.mixer37.MixerBase;
import blob.names.ChannelNames;
import blob.panel.Panel;
import blob.track.Track;
import blob.tree.Nodes;
import blob.tree.TreeNode;
import blob.validation.Validator;
import blob.variable.Variable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Panel that selects a block from the listed groups through the "var.rta" variable.
 */
public final class RtaVariableTable extends Panel {
	private final MixerBase<?> mixer;

	public RtaVariableTable(DeviceController controller) {
		super(controller, 122);
		mixer = controller;
		// The variable has no validators and must be registered before the control binds to it.
		Variable variable = controller.variables.create("var.rta", "", new Validator[0]);
		controller.registry().add(variable);
		List list = new ArrayList<>();
		// Names are made in the same group and block order as buildTree's leaves, so a choice
		// index matches its leaf position.
		for (Channel group : listGroups()) {
			for (int index = 0; index < group.length; index++) {
				list.add(ChannelNames.nameOf(group, index));
			}
		}
		setContent(new ChoiceControl(variable, (String[]) list.toArray(new String[0]), Nodes.root(buildTree(controller))));
	}

	// One leaf per block of each listed group, numbered in order
	private TreeNode buildTree(DeviceController controller) {
		TreeNode tree = new TreeNode<>("", 0);
		List list = listGroups();
		int position = 0;
		for (Channel group : (List<Channel>) list) {
			for (int offset = 0; offset < group.length; offset++) {
				Track track = controller.blocks[group.start + offset];
				tree.children.add(Nodes.leaf(position, track));
				position++;
			}
		}
		return tree;
	}

	// Groups in order, stopping at the first one of type 8
	private List<Channel> listGroups() {
		List list = new ArrayList<>();
		Iterator iterator = mixer.profile.groups().iterator();
		Channel group;
		// The groups are read in profile order, and the scan stops at the first group of type 8
		// without including it.
		while (iterator.hasNext() && (group = (Channel) iterator.next()).group != 8) {
			list.add(group);
		}
		return list;
	}
}
