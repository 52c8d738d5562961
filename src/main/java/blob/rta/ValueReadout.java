/*
 * Places a strip one density unit wide and boundsHeight tall, starting at originY, at the x of one
 * analyzer band. Both the band index (from sourceBand) and its x (from the analyzer's current
 * renderer) are read on every draw, so the strip follows renderer swaps. sourceBand must be set
 * before the first draw.
 */
package blob.rta;

import blob.latency.Indexed;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

public final class ValueReadout extends Actor {
	private final float labelOffset;
	private final SpectrumAnalyzer owner;
	public Indexed sourceBand;

	public ValueReadout(ScreenManager context, SpectrumAnalyzer owner) {
		super(context);
		this.owner = owner;
		labelOffset = owner.titleLabel.peakColor;
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void onBoundsChanged() {
	}

	@Override
	public final void draw(BatchRenderer canvas, float parentAlpha) {
		float startX = owner.getPoint(sourceBand.getValue()).x;
		float baseY = originY;
		canvas.a(labelOffset);
		canvas.a(pixelRegion, startX, baseY, Metrics.density, boundsHeight);
	}

	@Override
	public final boolean touchDown(float x, float y, int button) {
		return false;
	}

	@Override
	public final void touchDragged(float x, float y) {
	}

	@Override
	public final void touchUp(float x, float y, int button) {
	}
}
