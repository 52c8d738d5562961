/*
 * Describes one tab for TabBar: its id, a fixed label or label model, aliases that also select it,
 * a label style, an optional badge built as JSON, and a tooltip.
 */
package blob.ui.tabs;

import blob.util.Action.Action1;
import blob.atlas.PathPrefix;
import blob.adapter2.DataAdapter;
import blob.devson.JsonObject;
import blob.model3.Model;

public final class TabItem {
	public final int id;
	public final String label;
	public final Model<String> labelModel;
	/**
	 * Extra model values that also mark this tab selected.
	 */
	public int[] aliases;
	/**
	 * A non-null style makes TabBar build a ScrollText label; null gives a plain Label.
	 */
	public String style = PathPrefix.PREFIX;
	public JsonObject badge;
	public Action1<JsonObject> badgeModel;
	public String tooltip;

	public TabItem(int id, String label) {
		this.id = id;
		this.label = label;
		this.labelModel = null;
	}

	public TabItem(int id, String label, String tooltip) {
		this.id = id;
		this.label = label;
		this.tooltip = tooltip;
		this.labelModel = null;
	}

	public TabItem(int id, DataAdapter labelModel) {
		this.id = id;
		this.label = null;
		this.labelModel = labelModel;
	}

	public final TabItem putBadge(String key, int value) {
		// The badge object is created on first use, and this is returned for chaining.
		if (badge == null) badge = new JsonObject();
		badge.putInt(key, value);
		return this;
	}
}
