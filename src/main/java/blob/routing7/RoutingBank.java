/*
 * Creates the selectors for the router's output blocks. Each selector is a SourceSelector that
 * resolves its chosen source against one source list, built once from
 * RoutingModel.buildSourceList. Each filled block is added as a stored list child keyed by a block
 * name. Afterwards, buildTree groups the selectors into a TrackList of named tracks with numeric
 * ids.
 */
package blob.routing7;

import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.routing17.Endpoint;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.sessions.MixerSession;

import java.util.Arrays;
import java.util.List;

public final class RoutingBank extends DataModelNode {
	/**
	 * Assigned last in the constructor, after the arrays are filled.
	 */
	public final TrackList<Endpoint> tree;

	/**
	 * An array's length sets how many selectors its block has, and selector i gets the number i +
	 * 1 in its stored key and name.
	 */
	public final SourceSelector[] localInputs = new SourceSelector[8];

	public final SourceSelector[] auxInputs = new SourceSelector[8];

	public final SourceSelector[] aesInputs = new SourceSelector[2];

	public final SourceSelector[] aesAInputs = new SourceSelector[48];

	public final SourceSelector[] aesBInputs = new SourceSelector[48];

	public final SourceSelector[] aesCInputs = new SourceSelector[48];

	public final SourceSelector[] stageConnectInputs = new SourceSelector[32];

	public final SourceSelector[] usbInputs = new SourceSelector[48];

	public final SourceSelector[] cardInputs = new SourceSelector[64];

	public final SourceSelector[] moduleInputs = new SourceSelector[64];

	public final SourceSelector[] reservedInputs = new SourceSelector[24];

	public final SourceSelector[] oscInputs = new SourceSelector[2];

	public final SourceSelector[] recInputs = new SourceSelector[4];

	public RoutingBank(MixerSession ol, RoutingModel model) {
		// One source list is handed to every selector made here, so they all resolve against the
		// same tracks.
		var sourceList = model.buildSourceList();

		// Each line pairs a key prefix, used in io.out.<prefix>.<n>, with a display prefix. For
		// example, localInputs[0] reads keys under io.out.LCL.1 and is named from "Local" and the
		// number 1.
		for (int i = 0; i < localInputs.length; i++) localInputs[i] = new SourceSelector(ol, sourceList, "LCL", "Local", i);
		addChild(makeGroup(Arrays.asList(localInputs), "local"), false);

		for (int i = 0; i < auxInputs.length; i++) auxInputs[i] = new SourceSelector(ol, sourceList, "AUX", "Aux", i);
		addChild(makeGroup(Arrays.asList(auxInputs), "aux"), false);

		for (int i = 0; i < aesInputs.length; i++) aesInputs[i] = new SourceSelector(ol, sourceList, "AES", "AES", i);
		addChild(makeGroup(Arrays.asList(aesInputs), "aes"), false);

		for (int i = 0; i < aesAInputs.length; i++) aesAInputs[i] = new SourceSelector(ol, sourceList, "A", "A", i);
		addChild(makeGroup(Arrays.asList(aesAInputs), "aesA"), false);

		for (int i = 0; i < aesBInputs.length; i++) aesBInputs[i] = new SourceSelector(ol, sourceList, "B", "B", i);
		addChild(makeGroup(Arrays.asList(aesBInputs), "aesB"), false);

		for (int i = 0; i < aesCInputs.length; i++) aesCInputs[i] = new SourceSelector(ol, sourceList, "C", "C", i);
		addChild(makeGroup(Arrays.asList(aesCInputs), "aesC"), false);

		for (int i = 0; i < stageConnectInputs.length; i++) stageConnectInputs[i] = new SourceSelector(ol, sourceList, "SC", "SC", i);
		addChild(makeGroup(Arrays.asList(stageConnectInputs), "stageConnect"), false);

		for (int i = 0; i < usbInputs.length; i++) usbInputs[i] = new SourceSelector(ol, sourceList, "USB", "USB", i);
		addChild(makeGroup(Arrays.asList(usbInputs), "usb"), false);

		for (int i = 0; i < cardInputs.length; i++) cardInputs[i] = new SourceSelector(ol, sourceList, "CRD", "Card", i);
		addChild(makeGroup(Arrays.asList(cardInputs), "card"), false);

		for (int i = 0; i < moduleInputs.length; i++) moduleInputs[i] = new SourceSelector(ol, sourceList, "MOD", "Mod", i);
		addChild(makeGroup(Arrays.asList(moduleInputs), "module"), false);

		for (int i = 0; i < oscInputs.length; i++) oscInputs[i] = new SourceSelector(ol, sourceList, "OSC", "Osc", i);
		addChild(makeGroup(Arrays.asList(oscInputs), "osc"), false);

		for (int i = 0; i < recInputs.length; i++) recInputs[i] = new SourceSelector(ol, sourceList, "REC", "USB-Rec", i);
		addChild(makeGroup(Arrays.asList(recInputs), "rec"), false);

		// Runs after the arrays are filled, because createGroup copies each array's current
		// elements into its track; filling later would leave nulls in the tree.
		tree = buildTree();
	}

	private TrackList<Endpoint> buildTree() {
		// Tree order differs from id order: AES/EBU comes third with id 10, and Stage Con (id 5)
		// follows Module (id 8). The ids used run from 0 to 10 with no repeats.
		TrackList<Endpoint> tree = new TrackList<>();

		tree.add(createGroup("Local", 0, localInputs));
		tree.add(createGroup("Aux", 1, auxInputs));

		tree.add(createGroup("AES/EBU", 10, aesInputs));
		tree.add(createGroup("AES A", 2, aesAInputs));
		tree.add(createGroup("AES B", 3, aesBInputs));
		tree.add(createGroup("AES C", 4, aesCInputs));

		tree.add(createGroup("USB", 6, usbInputs));
		tree.add(createGroup("Card", 7, cardInputs));
		tree.add(createGroup("Module", 8, moduleInputs));
		tree.add(createGroup("Stage Con", 5, stageConnectInputs));

		tree.add(createGroup("USB Recorder", 9, recInputs));

		return tree;
	}

	/**
	 * The stored node of one block of outputs: a list keyed by the block name with each output's
	 * source index (src) and source group (grp).
	 */
	private static ListModel makeGroup(List<SourceSelector> outputs, String key) {
		return Endpoint.toListModel(outputs, key);
	}

	/**
	 * Wraps a block in a track with the given name, the given id and an empty third argument,
	 * adding the selectors as children in array order.
	 */
	private static Track<Endpoint> createGroup(String name, int id, SourceSelector[] inputs) {
		var group = new Track<Endpoint>(name, id, "");
		group.children.addAll(Arrays.asList(inputs));
		return group;
	}
}
