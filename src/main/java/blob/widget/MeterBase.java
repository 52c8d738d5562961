/*
 * Draws two scrolling traces over a band graph's range: a filled area from levelsUp and a line
 * from levelsDown. The first sample read sits at the grid's right edge, and each later one sits a
 * step to the left. A Timer holding the subclass's updatePoints is advanced in draw. updatePoints
 * writes new normalised samples and calls rebuildPaths, which re-strokes both paths from the
 * buffers. onSelected must run first, as it sets the range that normalize divides by.
 */
package blob.widget;

import blob.util2.FloatRingBuffer;
import blob.ui.Metrics;
import blob.graph.BandGraph;
import blob.graph.GraphColors;
import blob.anim.Timer;
import blob.shape.DelegatingPath;
import blob.shape.PathStroker;
import blob.screen2.ScreenManager;
import blob.rhythm.MathUtil;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.effect7.BaseEffect;

import com.badlogic.gdx.graphics.g2d.n;

public abstract class MeterBase extends Actor {

	/**
	 * The up buffer starts filled with 1.0 and the down buffer with 0.0.
	 */
	protected final FloatRingBuffer levelsUp = new FloatRingBuffer(100, 1.0F);
	protected final FloatRingBuffer levelsDown = new FloatRingBuffer(100, 0.0F);
	private final Timer tickTimer = new Timer(this::updatePoints, 33L, 0L);
	private float barSpacing;
	private final DelegatingPath pathBuilder = new DelegatingPath(100);
	private final PathStroker pathTwo;
	private final BandGraph source;
	private n upPath = this.screenMgr.game.getCanvas().blankRegion;
	private n downPath = this.screenMgr.game.getCanvas().blankRegion;
	private float upperBound;
	private float rangeSize;

	public MeterBase(ScreenManager context, BandGraph source) {
		super(context);
		this.source = source;
		this.pathTwo = new PathStroker(100, Metrics.unit * 2.0F);
	}

	/**
	 * Maps a value into 0..1, inverted: with min -60 and max 0, -15 gives 1 - 45/60 = 0.25.
	 */
	protected final float normalize(float deltaInRange) {
		return 1.0F - MathUtil.clamp01((deltaInRange - this.upperBound) / this.rangeSize);
	}

	public void onSelected(BaseEffect selection) {
		this.upperBound = this.source.graph.minValue;
		this.rangeSize = this.source.graph.maxValue - this.source.graph.minValue;
	}

	private void buildUpPath(FloatRingBuffer buffer) {
		buffer.head = buffer.tail;
		this.pathBuilder.clear();
		this.pathBuilder.baseX = boundsHeight;

		float xx = this.source.graph.gridBounds.width;
		// The area starts on the bottom edge at the right, then runs through 99 samples moving
		// left.
		this.pathBuilder.setPosition(xx, boundsHeight);

		int i;
		for (i = 1; i < 100; i++) {
			float yy = buffer.read() * boundsHeight;
			this.pathBuilder.lineTo(xx, yy);
			xx -= this.barSpacing;
		}
		this.upPath = this.pathBuilder.build(this.pixelRegion);
	}

	private void buildDownPath(FloatRingBuffer buffer) {
		buffer.head = buffer.tail;
		this.pathTwo.clear();

		float xx = this.source.graph.gridBounds.width;
		// The start point takes the first sample read; unlike the area, this line has no baseline
		// point.
		this.pathTwo.setPosition(xx, buffer.read() * boundsHeight);
		for (int i = 1; i < 100; i++) {
			this.pathTwo.lineTo(xx, buffer.read() * boundsHeight);
			xx -= this.barSpacing;
		}

		this.downPath = this.pathTwo.build(this.pixelRegion);
	}

	protected final void rebuildPaths() {
		buildUpPath(this.levelsUp);
		buildDownPath(this.levelsDown);
	}

	protected abstract void updatePoints();

	@Override
	public void onBoundsChanged() {
		// 98 steps because the first lineTo repeats the start x, so 99 points run from the grid
		// width down to 0.
		this.barSpacing = this.source.graph.gridBounds.width / 98.0F;
		this.pathBuilder.baseX = this.source.graph.gridBounds.getTop();
	}

	@Override
	public final void draw(BatchRenderer renderer, float parentAlpha) {
		this.tickTimer.draw(renderer, this.pixelRegion);

		GraphColors colors = this.source.getColors();
		renderer.a(colors.levelAreaColor);
		renderer.drawAt(this.upPath, originX, originY);

		renderer.a(colors.grLineColor);
		renderer.drawAt(this.downPath, originX, originY);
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
