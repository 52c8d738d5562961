/*
 * Feeds the meter from the selected effect. Its state value goes into levelsUp. Its inputs value,
 * converted to dB when the property has a converter, goes into levelsDown. Both are normalised
 * against the graph's range. dispose clears currentLevel, which makes updatePoints do nothing.
 */
package blob.widget;

import blob.graph.BandGraph;
import blob.binding3.FloatProperty;
import blob.effect7.BaseEffect;
import blob.ek.DbConverter;
import blob.screen2.ScreenManager;

public final class MeterGraph extends MeterBase {

	private FloatProperty currentLevel;
	private FloatProperty peakLevel;

	public MeterGraph(ScreenManager context, BandGraph source) {
		super(context, source);
	}

	@Override
	public final void onSelected(BaseEffect selection) {
		super.onSelected(selection);
		this.currentLevel = selection.state;
		this.peakLevel = selection.inputs;
	}

	@Override
	public final void dispose() {
		if (this.currentLevel == null) {
			return;
		}
		this.currentLevel = null;
	}

	@Override
	protected final void updatePoints() {
		if (this.currentLevel == null) {
			return;
		}
		this.levelsUp.write(normalize(this.currentLevel.getValue()));
		float value = this.peakLevel.getValue();
		DbConverter db;
		if ((db = this.peakLevel.source) != null) {
			value = db.toDb(value);
		}
		value = normalize(value);
		this.levelsDown.write(value);
		rebuildPaths();
	}
}
