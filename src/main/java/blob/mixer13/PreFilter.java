/*
 * Input node holding trim, polarity invert and tap models, plus high- and low-pass bands. Each
 * setter stores its model and binds it as a named parameter. setFilters wraps the bands in a list
 * child keyed "filter" with category 4.
 */
package blob.mixer13;

import blob.equalizer4.Band;
import blob.nodes2.Node2;
import blob.mixer34.DataModelNode;
import blob.mixer34.Key;
import blob.mixer34.ListModel;
import blob.mixer34.ParamNode;
import blob.model3.Model;
import blob.scene3.Stored;

public class PreFilter extends DataModelNode {

	@Stored(key = "pre.trim")
	public Model<Float> trim;
	@Stored(key = "pre.inv")
	public Model<Boolean> invert;
	public Band[] filters = new Band[0];
	
	public PreFilter() {
	}

	public final void setTrim(Model<Float> trim) {
		this.trim = trim;
		setParam(ParamKeys.InputParams.trim, trim).name = "Trim";
	}

	public final void setInvert(Model<Boolean> model) {
		this.invert = model;
		setParam(ParamKeys.InputParams.inv, model).name = "Invert";
	}

	/** The input stage's tap switch; builders whose console has one set it. */
	public Model<Boolean> tap;

	public final void setTap(Model<Boolean> tap) {
		this.tap = tap;
		setParam(ParamKeys.InputParams.tap, tap).name = "Tap";
	}

	/**
	 * Each call adds a new list child in band order and replaces the filters array, which starts
	 * out empty.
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

}
