package blob.mixer13;

import blob.adapter.DelegatingModel;
import blob.adapter2.BindableAdapter;
import blob.base2.IntMatchBinding;
import blob.binding3.ObservedBinding;
import blob.nodes2.Node2;
import blob.mixer34.DataModelNode;
import blob.mixer37.MicInput;
import blob.mixer34.Key;
import blob.mixer34.ListNode;
import blob.mixer34.ParamNode;
import blob.model3.Model;
import blob.scene3.Stored;

/**
 * Channel identity node with name, color, icon, source select and input sinks.
 */
public class ChannelSettings extends DataModelNode {

	@Stored(key = "color")
	public Model<Integer> color;
	public BindableAdapter<String> nameValue;
	public ObservedBinding<Integer> colorHolder;
	public Model<String> icon;
	public SignalGroupSink[] sources = new SignalGroupSink[0];
	/** The text parsers of the node's number models, by model (see addParser). */
	public final java.util.Map<Model<?>, blob.params.ValueParser> parsers = new java.util.HashMap<>();

	public ChannelSettings() {
	}

	/**
	 * Whether the channel keeps the console's fixed name: it has no name of its own, or its name
	 * is the default one.
	 */
	public final boolean isFixed() {
		if (nameValue == null) return true;
		String name = nameValue.getValue();
		return name == null || name.isEmpty() || name.equals(nameValue.getDefault());
	}

	/** Registers the parser that reads typed text into the given model of this node. */
	public final void addParser(Model<?> model, blob.params.ValueParser parser) {
		parsers.put(model, parser);
	}

	/**
	 * Reads typed text into the model through its registered parser.
	 *
	 * @return false when the model has no parser or the text is no number
	 */
	public final boolean parseInto(Model<?> model, String text, Object source) {
		blob.params.ValueParser parser = parsers.get(model);
		return parser != null && parser.parse(text, source);
	}

	/**
	 * The node binds iconIndex, while the icon field keeps the delegate model, so the two can
	 * differ.
	 */
	public final void setIcon(Model iconIndex, DelegatingModel iconDelegate) {
		this.icon = iconDelegate;
		Node2 iconNode = this.setParam(ParamKeys.ChannelParams.icon, iconIndex);
		iconNode.name = "Icon";
		iconNode.category = 13;
	}

	public final void setName(BindableAdapter<String> nameModel) {
		this.nameValue = nameModel;
		Node2 nameNode = this.setParam(ParamKeys.ChannelParams.name, nameModel);
		nameNode.name = "Name";
		nameNode.category = 13;
	}

	public final void setColor(Model<Integer> color) {
		this.color = color;
		this.colorHolder = new ObservedBinding<Integer>(color);
		Node2 colorNode = this.setParam(ParamKeys.ChannelParams.color, color);
		colorNode.name = "Color";
		colorNode.category = 19;
	}

	/**
	 * The modulator's route mask (bit i routes sink i), under the name the routing module reads it
	 * by: the source select; null on a channel without one.
	 */
	public final Model<Integer> getProperty() {
		return getSourceSelect();
	}

	public Model<Integer> getSourceSelect() {
		return this.getBinding(ParamKeys.ChannelParams.srcSel);
	}

	/**
	 * Returns null when no source select model is bound; otherwise a boolean that matches the
	 * selector against padCount.
	 */
	public Model<Boolean> selectedFor(int padCount) {
		Model<Integer> sourceSelect;
		return (sourceSelect = this.getSourceSelect()) == null ? null : new IntMatchBinding(sourceSelect, padCount);
	}

	public final void setSourceSelect(Model<Integer> sourceSelect) {
		Node2 selectNode = this.setParam(ParamKeys.ChannelParams.srcSel, sourceSelect);
		selectNode.name = "Src Sel";
		selectNode.setMirrored().category = 14;
	}

	/**
	 * Sources are attached as a child list under the "in" key, mirrored and in category 14 like
	 * the source selector.
	 */
	public final void setSources(SignalGroupSink[] sources) {
		this.sources = sources;
		ListNode<SignalGroupSink> mix = new ListNode<SignalGroupSink>(SignalGroupSink.class);
		for (SignalGroupSink source : sources) {
			mix.addChild(source, false);
		}
		mix.getProperties().setMirrored().category = 14;
		this.addNode(mix, ParamKeys.ChannelParams.in);
	}

	/**
	 * The stored name comes from this getter, which returns the adapter set by setName, or null
	 * before it is called.
	 */
	@Stored(key = "name")
	public Model<String> getNameModel() {
		return this.nameValue;
	}
}
