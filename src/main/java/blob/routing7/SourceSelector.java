/*
 * Resolves one router output's chosen source to an Item. The stored group text and input number
 * are bound to the session. Whenever either changes, updateOutput looks up the group in the shared
 * source list and the input among that group's children, and publishes the result in output.
 */
package blob.routing7;

import blob.binding3.MaxFloatProperty;
import blob.format.Formats;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.paths.EventRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.sessions.MixerSession;
import blob.timing3.BindingHelper;
import blob.adapter2.DataAdapter;

public final class SourceSelector extends Endpoint implements DataListener {
	public final Model<Item> output;
	private final TrackList<Item> nodes;

	/**
	 * Group texts in position order, with position 0 being "OFF"; the array is shared by every
	 * instance.
	 */
	private static String[] sourceNames = {"OFF", "LCL", "AUX", "AES", "A", "B", "C", "SC", "USB", "CRD", "MOD", "PLAY", "OSC",
			"BUS", "MAIN", "MTX", "USR", "SEND", "MON"};

	public SourceSelector(MixerSession ol, TrackList nodes, String prefix, String name, int index) {
		super(index + 1);
		output = DataAdapter.of(null);

		this.nodes = nodes;
		setName(name + ' ' + Formats.twoDigits(index + 1));
		style = new MaxFloatProperty();

		// Keys take the form io.out.<prefix>.<n> with n one-based; group defaults to "OFF" and
		// input to 1.
		String str = new StringBuilder().append("io.out.").append(prefix).append('.').append(index + 1).toString();
		EventRouter root = ol.getController();
		Model<String> p1 = ol.adapterFactory.forString(str + ".grp", "OFF");
		root.addHandler(p1);
		Model<Integer> p2 = ol.adapterFactory.forInt(str + ".in", 1);
		root.addHandler(p2);
		setFrom(p2);

		Model<Integer> p = new ChoiceOption(p1, sourceNames, (blob.scale.BaseScale) null);
		setTo(p);
		p.addListener(this);
		p2.addListener(this);
		// Runs once so that output holds a value before any change arrives.
		updateOutput(null);
	}

	private void updateOutput(Object e) {
		// The secondary index is used as a position in nodes and must point at a Track there. The
		// primary index is one-based, so input 3 gives child 2; an input of 0 or past the group's
		// child count sets output to null.
		Object o = nodes.get(getSecondaryIndex().getValue());
		Track t = (Track) o;

		int v = getPrimaryIndex().getValue() - 1;

		if (v >= 0 && v < t.children.size()) {
			o = t.children.get(v);
			BindingHelper.setIfChanged(output, (Item) o, e);
		}
		else
			output.setValue(null, e);
	}

	@Override
	public final void dataChanged(Object key, Object event) {
		Integer o = (Integer) key;
		updateOutput(event);
	}
}
