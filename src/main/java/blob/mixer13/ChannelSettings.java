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

	public ChannelSettings() {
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
