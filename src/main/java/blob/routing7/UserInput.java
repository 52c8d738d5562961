/*
 * Defines a user-selectable source attached to a channel strip. It binds group and input selection
 * models under <name>.user, plus optional meter tap and L/R mode choices, to the session. It
 * exposes group and input to the routing code as the secondary and primary indices of a Routable,
 * and its route name is the owning strip's current label.
 */
package blob.routing7;

import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.Key;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.paths.EventRouter;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.TrackList;
import blob.sessions.MixerSession;

public final class UserInput extends DataModelNode implements Routable {
	/**
	 * Key for the L/R choice, which is set only when meter is true.
	 */
	public static final Key<Integer> lrModeKey = Key.ofInteger("lrMode");

	public final TrackList<Item> routes;
	protected final Model<Integer> groupSelect;
	protected final Model<Integer> inputSelect;

	private final ChannelStrip owner;
	/** The name model of the signal: its channel's label, the text getRouteName reads. */
	public final Model<String> label;

	public UserInput(MixerSession ol, String name, ChannelStrip owner, TrackList routes, String[] names, boolean meter) {
		this.routes = routes;
		this.owner = owner;
		// label is the owner's label model, taken once at construction; getRouteName asks the
		// owner again on each call.
		this.label = owner.getLabel();
		EventRouter root = ol.getController();

		if (meter) {
			// Tap stores "PRE" or "POST" (default "PRE") and L/R stores "L", "R" or "L+R" (default
			// "L"); their scales are fetched from the session's meters by name.
			Model<String> pv = ol.adapterFactory.forString(name + ".user.tap", "PRE");
			root.addHandler(pv);
			var opt = new ChoiceOption(pv, new String[]{"PRE", "POST"}, () -> ol.meters.getScale("usrTap"));
			setParam(ParamKeys.MeterParams.tap, opt);

			pv = ol.adapterFactory.forString(name + ".user.lr", "L");
			root.addHandler(pv);
			opt = new ChoiceOption(pv, new String[]{"L", "R", "L+R"}, () -> ol.meters.getScale("usrLrMode"));
			setParam(lrModeKey, opt);
		}

		// Group text defaults to "OFF" and is matched against the names the caller passes in;
		// input defaults to 0. Both parameters are marked static.
		Model<String> param = ol.adapterFactory.forString(name + ".user.grp", "OFF");
		root.addHandler(param);
		groupSelect = new ChoiceOption(param, names, (blob.scale.BaseScale) null);
		setParam(ParamKeys.SourceParams.grp, groupSelect).setStatic();

		inputSelect = ol.adapterFactory.forInt(name + ".user.in", 0);
		root.addHandler(inputSelect);
		setParam(ParamKeys.SourceParams.src, inputSelect).setStatic();

	}

	@Override
	public final Model<Integer> getPrimaryIndex() {
		return inputSelect;
	}

	@Override
	public final Model<Integer> getSecondaryIndex() {
		return groupSelect;
	}

	@Override
	public final String getRouteName() {
		return owner.getLabel().getValue();
	}
}
