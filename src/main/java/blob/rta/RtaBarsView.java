/*
 * Draws the analyzer's smoothed levels as one vertical bar per band, in the color packed from the
 * "rta fbk-indicator" style. Each bar starts at the analyzer's point for that band. `levels` must
 * be assigned before `draw` runs, because the bar count comes from `levels.counts.length`.
 */
package blob.rta;

import blob.scene5.Actor;
import blob.color.Colors;
import blob.feedback.SpectrumSmoother;
import blob.geom.Vector2;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.dnscache.RecordCache;
import blob.ui.Metrics;

public final class RtaBarsView extends Actor {
	private final blob.rta.SpectrumAnalyzer rta;

	public SpectrumSmoother levels;

	private final float indicatorColor;

	public RtaBarsView(ScreenManager context, blob.rta.SpectrumAnalyzer rta2) {
		super(context);

		the: {
			rta = rta2;
			RecordCache.Values rules = this.tmpVector.styles.getValues("rta fbk-indicator");
	 		indicatorColor = Colors.pack(rules.getFirstItem("color"));
		}
	}

	@Override
	public void dispose() {}
	@Override
	public void onBoundsChanged() {}

	@Override
	public void draw(BatchRenderer d, float ca) {
    	int l = this.levels.counts.length;
		d.a(indicatorColor);
		for (int i = 0; i < l; i++) {
			// Levels up to 150 fill the full height, drawn upwards.
			Vector2 point = rta.getPoint(i);
			// The level is divided by 150 and clamped to 0..1, then negated and scaled by the
			// analyzer height. For example, a count of 75 gives 0.5, so y = -0.5 * boundsHeight,
			// and a count of 300 is capped at the full height.
			float y = -Math.max(0, Math.min(1, levels.counts[i] / 150.0f)) * rta.boundsHeight;
			d.a(pixelRegion, point.x, point.y, Metrics.scale, y);
		}
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return false;
	}
	@Override
	public void touchDragged(float x, float y) {}
	@Override
	public void touchUp(float x, float y, int pointer) {}
}
