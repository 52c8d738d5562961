/*
 * Turns per-bin levels into 0..1 values and hands them to a pluggable renderer. Input comes either
 * from a DelayControl whose values model this listens to, or directly as a Spectrum. Each bin
 * passes through its own SmoothFilter, gets the user offset added, and is mapped through dbScale
 * and clamped. setDataRange picks the slice of bins to show, and resizeBands rebuilds the filters,
 * the level buffer and the renderer geometry for that count. Event type 7 rebuilds the renderer
 * from the settings style and selects the current data again.
 */
package blob.rta;

import blob.anim.Timer;
import blob.base2.FormattedStringBinding;
import blob.base2.ItemLabelBinding;
import blob.util2.CircularArray;
import blob.color.Color2;
import blob.color.ColorGradient;
import blob.color.Colors;
import blob.equalizer.Spectrum;
import blob.events.EventDispatcher;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.latency.DelayControl;
import blob.model3.DataListener;
import blob.renderer.BatchRenderer;
import blob.rhythm.MathUtil;
import blob.rhythm.SmoothFilter;
import blob.scale.BaseScale;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.config5.RtaSettings;
import blob.shape.DelegatingPath;
import blob.shape.PathSink;
import blob.shape.PathStroker;
import blob.ui.Metrics;
import blob.ek.NumericScale;
import blob.widget2.Label;
import blob.widget2.LabelOverlay;
import blob.widget3.AssetRefs;

import com.badlogic.gdx.graphics.g2d.n;

public final class SpectrumAnalyzer extends Actor implements EventDispatcher.Callback, Label.Listener,
	DataListener<float[]> {
	/**
	 * Shared level axis from -60 to -5 dB; every shown value is its clamped position on this
	 * scale.
	 */
	public static final NumericScale dbScale = new NumericScale(-60, -5, 0.1f, " dB", 1);
	public boolean wideMode = false;
	private DelayControl currentData;
	private SmoothFilter[] bands = new SmoothFilter[0];
	private float levelOffset; // diagram axis -> signal value
	/**
	 * Slice of source bins that is shown. A binCount of 0 makes onSelected size the bands to the
	 * whole values array.
	 */
	private int startIndex = 0;
	private int binCount = 0;

	private SpectrumRenderer renderer;
	private float[] levels;
	private final RtaSettings settings;
	private final EventDispatcher messageBus;
	private final LabelOverlay plotView = new LabelOverlay(screenMgr);
	/**
	 * Keeps levelOffset equal to the settings offset while registered.
	 */
	private final DataListener<Float> levelListener = (v, o) -> levelOffset = v;
	final RtaColors titleLabel;

	public SpectrumAnalyzer(ScreenManager context) {
		super(context);
		titleLabel = new RtaColors();
		titleLabel.apply(tmpVector.theme.getStyle("rta"));
		plotView.label.setAlignment(2);
		plotView.label.wrapMode = 3;

		AssetRefs assets = new AssetRefs(context);
		settings = assets.sounds.platform.userAppSettings.rta;
		messageBus = assets.sounds.router;
		messageBus.notifyRemovedCallback(7, this);

		setRendererType(settings.style);
	}

	@Override
	public final void notifyAdded(int eventType, Object id, Object value) {
		// The data is copied first because dispose sets currentData to null, and it is reselected
		// afterwards. enabled stays cleared while the renderer is swapped.
		DelayControl data = currentData;
		if (eventType == 7 && data != null) {
			enabled = false;
			dispose();
			setRendererType(settings.style);
			onSelected(data);
			enabled = true;
		}
	}

	public final void stop() {
		plotView.setVisible(false);
	}

	public final void setRendererType(int type) {
		SpectrumRenderer r;
		// Style 0 is a peak line, 2 is bars, 3 is a waterfall (half brightness unless wideMode),
		// and any other value is a filled curve.
		if (type == 0) {
			r = new PeakLineRenderer();
		} else if (type == 2) {
			r = new BarRenderer();
		} else if (type == 3) {
			r = new WaterfallRenderer(wideMode ? 1 : 0.5f);
		} else {
			r = new FilledCurveRenderer();
		}
		r.attach(this);
		renderer = r;
	}

	public final void applyToBands(int window) {
		for (SmoothFilter v : bands) {
			v.setWindow(window);
		}
	}

	public final void setDataWithRange(DelayControl data, BaseScale dataRange) {
		// The scale's raw values at fractions 0 and 1 bound the levels that are kept.
		setDataRange(data, dataRange.fractionToRaw(0), dataRange.fractionToRaw(1));
	}

	/**
	 * Show only the bins whose values lie between startLevel and endLevel.
	 */
	public final void setDataRange(DelayControl data, float startLevel, float endLevel) {
		if (data == null) {
			enabled = false;
			return;
		}
		// For positive levels, bins are cut to those from the first level >= startLevel through
		// the last <= endLevel. If none matches, the start index is 0.
		if (startLevel > 0) {
			float[] levels = data.levels;
			startIndex = 0;
			for (int i = 0; i < levels.length; i++) {
				if (levels[i] >= startLevel) {
					startIndex = i;
					break;
				}
			}
			// For example, levels {10, 20, 40, 80, 160} with range 30..100 give startIndex 2,
			// endIndex 3 and binCount 2. If no level is at or below endLevel, endIndex stays at
			// the last index.
			int endIndex = levels.length - 1;
			for (int i = endIndex; i >= 0; i--) {
				if (levels[i] <= endLevel) {
					endIndex = i;
					break;
				}
			}
			binCount = endIndex - startIndex + 1;
		} else {
			// A non-positive start level shows every bin of the current values array.
			startIndex = 0;
			binCount = data.values.getValue().length;
		}
		onSelected(data);
	}

	private void onSelected(DelayControl value) {
		if (currentData != null) {
			currentData.values.removeListener(this);
		}
		currentData = value;

		// The offset listener is replaced on each selection.
		settings.rtaOffsetProperty.removeListener(levelListener);
		settings.rtaOffsetProperty.addListener(levelListener);
		levelOffset = settings.rtaOffsetProperty.getValue();

		// resizeBands must run before updateLevels, which indexes bands and levels up to binCount.
		int streamLength = binCount == 0 ? value.values.getValue().length : binCount;
		resizeBands(streamLength);
		updateLevels(value.values.getValue());
		value.values.addListener(this);
		// Without a delay setting the overlay binding is left unchanged.
		if (value.delaySetting != null) {
			plotView.label.setDataSource(new FormattedStringBinding("RTA: %s",
																	new ItemLabelBinding(value.delaySetting)));
		}

		enabled = true;
	}

	public final void updateBandLevels(Spectrum signal) {
		// resizeBands makes fresh filters, so every call starts smoothing with new state.
		startIndex = 0;
		resizeBands(signal.points.length);
		for (int i = 0; i < signal.points.length; i++) {
			float level = bands[i].update(signal.points[i].level);
			// The offset is added in dB before mapping, so it shifts the whole curve along the
			// axis.
			levels[i] = MathUtil.clamp01(dbScale.valueToPosition(level + levelOffset));
		}
		renderer.setValues(levels);
	}

	private void resizeBands(int dataLength) {
		// New level and filter arrays are allocated on every call, even when the length is
		// unchanged.
		levels = new float[dataLength];
		SpectrumRenderer r = renderer;
		RtaSettings c = settings;
		r.resize(dataLength);
		SmoothFilter[] values = new SmoothFilter[dataLength];
		for (int i = 0; i < values.length; i++) {
			values[i] = new SmoothFilter();
		}
		bands = values;
		// Renderer geometry depends on the bin count, so it is laid out again once bounds exist.
		if (boundsWidth > 0) {
			onBoundsChanged();
		}
		applyToBands(c.rtaAveraging);
	}

	@Override
	public final void dispose() {
		plotView.dispose();
		if (currentData != null) {
			currentData.values.removeListener(this);
			currentData = null;
		}
		if (settings != null) {
			settings.rtaOffsetProperty.removeListener(levelListener);
		}
	}

	@Override
	public final void fireListeners() {
		super.fireListeners();
		plotView.fireListeners();
		messageBus.notifyAddedCallback(7, this);
	}

	@Override
	public final void onBoundsChanged() {
		renderer.layout(originX, originY, boundsWidth, boundsHeight);
		// The overlay takes the right half of the width, inset by 2 density units and one line
		// high. At density 1 a width of 400 gives x = originX + 198.
		float margin = boundsWidth / 2f;
		plotView.layout(originX + boundsWidth - margin - 2 * Metrics.density, originY, margin, Metrics.lineHeight);
	}

	public final Vector2 getPoint(int band) {
		return renderer.pointAt(band);
	}

	private void updateLevels(float[] data) {
		for (int i = 0; i < binCount; i++) {
			// Display bin i reads data[startIndex + i], so data must hold at least startIndex +
			// binCount values.
			float value = data[i + startIndex];
			value = bands[i].update(value);
			levels[i] = MathUtil.clamp01(dbScale.valueToPosition(value + levelOffset));
		}
		renderer.setValues(levels);
	}

	@Override
	public final void draw(BatchRenderer canvas, float parentAlpha) {
		if (!enabled) {
			return;
		}
		renderer.draw(canvas);
		plotView.draw(canvas, parentAlpha);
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

	@Override
	public final void onLayout(Rect sourceRect) {
	}

	@Override
	public final void dataChanged(float[] outputData, Object data) {
		updateLevels(outputData);
	}

	static final class BarRenderer implements SpectrumRenderer {
		Rect[] bars = new Rect[0];
		SpectrumAnalyzer analyzer;

		@Override
		public final void attach(SpectrumAnalyzer analyzer) {
			this.analyzer = analyzer;
		}

		@Override
		public final void setValues(float[] values) {
			for (int i = 0; i < values.length; i++) {
				// Negative heights make bars rise from the bottom edge by values[i] of the
				// analyzer's height. There must be at least values.length bars.
				bars[i].height = -analyzer.boundsHeight * values[i];
			}
		}

		@Override
		public final void draw(BatchRenderer canvas) {
			canvas.a(analyzer.titleLabel.backgroundColor);
			for (Rect bar : bars) {
				canvas.a(pixelRegion, bar.x, bar.y, bar.width, bar.height);
			}
		}

		@Override
		public final void resize(int dataLength) {
			if (dataLength == bars.length) {
				return;
			}
			bars = new Rect[dataLength];
			for (int i = 0; i < bars.length; i++) {
				bars[i] = new Rect();
			}
		}

		@Override
		public final void layout(float originX, float originY, float boundsWidth, float boundsHeight) {
			float barSpace = 2 * Metrics.density;
			// Each bar has barSpace on both sides, and the gaps are dropped when that would leave
			// bars narrower than 2.5 gaps. For example, 300 units over 100 bars at density 1 gives
			// 3 - 4 = -1, so bars become 3 wide with no gaps.
			float barWidth = (boundsWidth / bars.length) - barSpace * 2;
			if (barWidth < barSpace * 2.5f) {
				barWidth = (boundsWidth / bars.length);
				barSpace = 0;
			}

			// Every bar starts at the bottom edge with zero height until setValues runs.
			float baseY = originY + boundsHeight;
			for (Rect bar : bars) {
				bar.x = originX + barSpace;
				bar.width = barWidth;
				bar.height = 0;
				bar.y = baseY;
				originX += barWidth + barSpace * 2;
			}
		}

		@Override
		public final Vector2 pointAt(int point) {
			// An out-of-range band returns the point (0, 0) instead of throwing.
			if (point < 0 || point >= bars.length) {
				return new Vector2(0, 0);
			}
			Rect bar = bars[point];
			return new Vector2(bar.x + bar.width * 0.5f, bar.y);
		}
	}

	static final class FilledCurveRenderer extends AbstractSpectrumRenderer<PathStroker> {
		public FilledCurveRenderer() {
			path = new PathStroker(0, 0);
		}

		@Override
		public final void resize(int dataLength) {
			pointCount = dataLength;
			path = new PathStroker(dataLength - 1, Metrics.density);
		}

		@Override
		public final void draw(BatchRenderer canvas) {
			canvas.a(analyzer.titleLabel.color);
			canvas.drawAt(region, 0, 0);
		}
	}

	public interface SpectrumRenderer {
		void attach(SpectrumAnalyzer analyzer);

		void setValues(float[] values);

		void draw(BatchRenderer canvas);

		void resize(int dataLength);

		void layout(float originX, float originY, float boundsWidth, float boundsHeight);

		Vector2 pointAt(int point);
	}

	static final class PeakLineRenderer extends AbstractSpectrumRenderer<DelegatingPath> {
		public PeakLineRenderer() {
			path = new DelegatingPath(0);
		}

		@Override
		public final void layout(float originX, float originY, float boundsWidth, float boundsHeight) {
			path.baseX = originY + boundsHeight;
			super.layout(originX, originY, boundsWidth, boundsHeight);
		}

		@Override
		public final void resize(int dataLength) {
			pointCount = dataLength;
			path = new DelegatingPath(dataLength - 1);
		}

		@Override
		public final void draw(BatchRenderer canvas) {
			canvas.a(analyzer.titleLabel.backgroundColor);
			canvas.drawAt(region, 0, 0);
		}
	}

	abstract static class AbstractSpectrumRenderer<T extends PathSink> implements SpectrumRenderer {
		SpectrumAnalyzer analyzer;
		int pointCount;
		T path;
		n region;
		float startX, stepX;
		float baseY, baseHeight;

		@Override
		public final void attach(SpectrumAnalyzer analyzer) {
			this.analyzer = analyzer;
			region = analyzer.screenMgr.game.getCanvas().blankRegion;
		}

		@Override
		public final void setValues(float[] values) {
			path.clear();

			float x = startX;
			float y = baseY + baseHeight;
			// Points run left to right at stepX spacing. Value 0 sits at baseY + baseHeight and 1
			// sits at baseY. At least one value is required.
			path.setPosition(startX, y + -baseHeight * values[0]);

			for (int i = 1; i < values.length; i++) {
				x += stepX;
				path.lineTo(x, y + -baseHeight * values[i]);
			}
			region = path.build(pixelRegion);
		}

		@Override
		public void layout(float originX, float originY, float boundsWidth, float boundsHeight) {
			startX = originX;
			baseY = originY;
			baseHeight = boundsHeight;
			// n points split the width into n - 1 steps, so the last point lands on the right
			// edge. For example, 201 points over 400 units give stepX 2.
			stepX = boundsWidth / (pointCount - 1);
		}

		@Override
		public final Vector2 pointAt(int point) {
			return new Vector2(startX + stepX * point, baseY + baseHeight);
		}
	}

	/**
	 * Scrolling history of 200 rows of band levels, each cell colored by a ramp.
	 */
	static final class WaterfallRenderer implements SpectrumRenderer {
		private final ColorGradient ramp;
		/**
		 * This timer calls refreshHistory and is handed the canvas at the start of each draw.
		 */
		private final Timer refreshTimer = new Timer(this::refreshHistory, 33L, 0L);
		int binCount;
		float[] latestValues = new float[0];
		CircularArray<float[]> history;
		SpectrumAnalyzer analyzer;
		float originX, originY;
		float columnWidth, rowHeight;

		public WaterfallRenderer(float brightness) {
			//noinspection UnnecessarilyQualifiedInnerClassAccess
			ramp = new ColorGradient(new ColorGradient.Stop[]{
				new ColorGradient.Stop(Color2.ofRgb(0, 0, 0), 0),
				new ColorGradient.Stop(Color2.ofRgb(58, 0, 55), 0.12f),
				new ColorGradient.Stop(Color2.ofRgb(10, 24, 128), 0.24f),
				new ColorGradient.Stop(Color2.ofRgb(1, 84, 162), 0.36f),
				new ColorGradient.Stop(Color2.ofRgb(42, 209, 17), 0.55f),
				new ColorGradient.Stop(Color2.ofRgb(240, 100, 0), 0.73f),
				new ColorGradient.Stop(Color2.ofRgb(255, 40, 30), 0.87f),
				new ColorGradient.Stop(Color2.ofRgb(255, 255, 255), 1)
			});

			//noinspection UnnecessarilyQualifiedInnerClassAccess
			for (ColorGradient.Stop stop : ramp.stops) {
				stop.color.withAlpha((int) (brightness * 255));
			}
		}

		@Override
		public final void attach(SpectrumAnalyzer analyzer) {
			this.analyzer = analyzer;
		}

		@Override
		public final void resize(int dataLength) {
			binCount = dataLength;
			// The history holds 200 rows with one cell per bin, and a resize discards the earlier
			// rows.
			float[][] data = new float[200][];
			for (int i = 0; i < data.length; i++) {
				data[i] = new float[dataLength];
			}
			history = new CircularArray<>(data);
		}

		@Override
		public final void layout(float originX, float originY, float boundsWidth, float boundsHeight) {
			this.originX = originX;
			this.originY = originY;
			// Columns divide the width by the bin count, and rows divide the height into 200
			// strips.
			columnWidth = boundsWidth / binCount;
			rowHeight = boundsHeight / 200f;
		}

		@Override
		public final void setValues(float[] values) {
			latestValues = values;
		}

		@Override
		public final void draw(BatchRenderer canvas) {
			refreshTimer.draw(canvas, pixelRegion);
			float rowY = originY;
			for (int i = 0; i < 200; i++) {
				float columnX = originX;
				float[] row = history.pop();
				for (int j = 0; j < row.length; j++) {
					canvas.a(row[j]);
					canvas.a(pixelRegion, columnX, rowY, columnWidth, rowHeight);
					columnX += columnWidth;
				}
				rowY += rowHeight;
			}
		}

		@Override
		public final Vector2 pointAt(int point) {
			float scale = binCount;
			return new Vector2(analyzer.originX + analyzer.boundsWidth / scale * point,
							   analyzer.originY + analyzer.boundsHeight);
		}

		private void refreshHistory() {
			float[] row = history.peek();
			for (int i = 0; i < latestValues.length; i++) {
				float presence = latestValues[i];
				// Each 0..1 level picks a ramp color, which is stored packed into the reused row.
				row[i] = Colors.packToFloat(ramp.colorAt(presence));
			}
			history.push(row);
			history.head = history.nextTailIndex();
		}
	}
}
