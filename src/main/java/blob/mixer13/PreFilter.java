package blob.mixer13;

import blob.equalizer4.Band;
import blob.nodes2.Node2;
import blob.mixer34.DataModelNode;
import blob.mixer34.Key;
import blob.mixer34.ListModel;
import blob.mixer34.ParamNode;
import blob.model3.Model;
import blob.scene3.Stored;

/**
 * Input stage node holding trim, polarity invert and the filter bands shown in a filter list.
 */
public class PreFilter extends DataModelNode {

	@Stored(key = "pre.trim")
	public Model<Float> trim;
	@Stored(key = "pre.inv")
	public Model<Boolean> invert;
	public Band[] filters = new Band[0];
	/** The trim again, under the names the input sources and lookups read it by; set with it. */
	public Model<Float> source, model;
	/** The invert switch again, under the names the strip loaders read it by; set with it. */
	public Model<Boolean> polarity, value;
	
	public PreFilter() {
	}

	/** Same as getParam: the child node under the key, such as the headamp input. */
	public final <T extends ParamNode> T findInput(Key<T> key) {
		return getParam(key);
	}

	/** Same as findInput (the name the status indicators read the headamp inputs by). */
	public final <T extends ParamNode> T getChannelInput(Key<T> key) {
		return getParam(key);
	}

	/** Same as getBinding: the model bound under the key, such as a return trim. */
	public final Model<Float> getReturnModel(Key<Float> key) {
		return getBinding(key);
	}

	/** Same as getReturnModel (the name the source switches bind a trim by). */
	public final Model<Float> bindTrim(Key<Float> key) {
		return getBinding(key);
	}

	public final void setTrim(Model<Float> trim) {
		this.trim = trim;
		this.source = trim;
		this.model = trim;
		setParam(ParamKeys.InputParams.trim, trim).name = "Trim";
	}

	public final void setInvert(Model<Boolean> model) {
		this.invert = model;
		this.polarity = model;
		this.value = model;
		setParam(ParamKeys.InputParams.inv, model).name = "Invert";
	}

	/** Same as setTrim (the name the chain crossover builder uses; its key is the ".trim" one). */
	public final void setRouting(Model<Float> trim) {
		setTrim(trim);
	}

	/** Same as setInvert (the name the chain crossover builder uses; its key is the ".invert" one). */
	public final void setBypass(Model<Boolean> model) {
		setInvert(model);
	}

	/**
	 * The list is rebuilt from the given array each call and added under the "filter" key with
	 * category 4; an empty array gives an empty list.
	 */
	public final void setFilters(Band[] filters) {
		this.filters = filters;
		ListModel list = new ListModel();
		Node2 heading = list.getProperties();
		String key = "filter";
		heading.key = key;
		heading.category = 4;
		heading.name = "Filter (HPF/LPF)";
		for (int i = 0; i < filters.length; i++) {
			list.addChild(filters[i], false);
		}
		addChild(list, false);
	}

	/** Same as setFilters. */
	public final void apply(Band[] filters) {
		setFilters(filters);
	}

	/** Same as sync: tells the tree that this chain (its filter set) changed. */
	public final void refresh() {
		sync();
	}

}
