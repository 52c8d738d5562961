/*
 * Draws a bound ring buffer's samples as a polyline: the first sample read sits at the right edge,
 * and each later one sits a step further left. onBoundsChanged rebuilds the whole line. Each
 * change notification from the buffer instead calls shiftAndAddLine with a step of -step and a
 * segment ending one step left of the right edge. bind must run before layout, since both paths
 * use the buffer and the stroker it creates.
 */
package blob.widget;

import blob.util2.ChangeListener;
import blob.util2.FloatRingBuffer;
import blob.ui.Metrics;
import blob.shape.PathStroker;
import blob.rhythm.MathUtil;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;

import com.badlogic.gdx.graphics.g2d.n;

public final class BalanceSlider extends Actor implements ChangeListener {

	private FloatRingBuffer slider;
	private float minValue = -20.0F;
	private float range = 20.0F;
	private final float knobWidth;
	private PathStroker ramp;
	private float step;
	private n path = this.screenMgr.game.getCanvas().blankRegion;
	private boolean updating;

	public BalanceSlider(ScreenManager context, float knobWidth) {
		super(context);
		this.knobWidth = knobWidth;
	}

	public final void bind(FloatRingBuffer slider, float minValue, float maxValue) {
		this.minValue = minValue;
		this.range = maxValue - minValue;
		this.slider = slider;
		slider.setObserver(this);
		// One stroker segment for each gap between samples.
		this.ramp = new PathStroker(slider.samples.length - 1, Metrics.unit);
	}

	@Override
	public final void dispose() {
		if (this.slider != null) {
			this.slider.setObserver(null);
		}
	}

	@Override
	public final void onBoundsChanged() {
		// Blocks updatePosition while the line is rebuilt, so a notification cannot shift a
		// half-built line.
		this.updating = true;

		this.slider.head = this.slider.tail;
		this.ramp.clear();

		int count = this.slider.samples.length;

		// For example, 101 samples over 200 units gives a step of 2, so the last point lands at x
		// 0.
		this.step = boundsWidth / (float) (count - 1);

		float xx = boundsWidth;

		// A value maps to y = (1 - clamp((v - min) / range)) * height; with the default -20..0
		// window, -5 gives 0.25 of the height.
		this.ramp.setPosition(xx, (1.0F - MathUtil.clamp01((
				this.slider.read() - this.minValue) / this.range)) * boundsHeight);
		xx -= this.step;

		for (int i = 1; i < count; i++) {
			this.ramp.lineTo(xx, (1.0F - MathUtil.clamp01((
					this.slider.read() - this.minValue) / this.range)) * boundsHeight);
			xx -= this.step;
		}

		this.path = this.ramp.build(this.pixelRegion);

		this.updating = false;
	}

	private void updatePosition() {
		if (this.updating) {
			return;
		}
		this.slider.head = this.slider.tail;
		this.ramp.shiftAndAddLine(-this.step, boundsWidth,
				(1.0F - MathUtil.clamp01((
						this.slider.read() - this.minValue) / this.range)) * boundsHeight,
				boundsWidth - this.step, (1.0F - MathUtil.clamp01((
						this.slider.read() - this.minValue) / this.range)) * boundsHeight);
	}

	@Override
	public final void onChanged() {
		updatePosition();
	}

	@Override
	public final boolean keyPressed(int code) {
		if (code == 48) {
			this.slider.write((float) (Math.random() * -20.0));
			return true;
		}
		return super.keyPressed(code);
	}

	@Override
	public final void draw(BatchRenderer renderer, float parentAlpha) {
		renderer.a(this.knobWidth);
		renderer.drawAt(this.path, originX, originY);
	}

	@Override
	public final boolean touchDown(float x, float y, int index) {
		return false;
	}

	@Override
	public final void touchDragged(float x, float y) {
	}

	@Override
	public final void touchUp(float x, float y, int index) {
	}
}
