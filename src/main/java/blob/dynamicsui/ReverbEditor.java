/*
 * Edits a multi-tap delay module: labelled groups of bar sliders and a selector bind to one
 * DelayParams view of it, and a StereoDiagram plots one marker per repeat from the same
 * parameters. layoutItems creates the params and binds every control and the diagram. The diagram
 * then listens to seven parameters and recomputes its points whenever any of them or its bounds
 * change.
 */
package blob.dynamicsui;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.selectors.SignalBase;
import blob.color.Colors;
import blob.effects5.UltratapDelay;
import blob.geom.Vector2;
import blob.graph.GraphColors;
import blob.mixer10.ContentLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.Module;
import blob.fx4.ParamSlot;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.timing3.BindingHelper;
import blob.ui.Metrics;
import blob.widget2.Label;

public final class ReverbEditor extends ContentLayout {

	private final Label stereoSection = new Label(screenMgr, "Stereo");
	private final BarSlider stereoKnob = new BarSlider(screenMgr);
	private final BarSlider stereoWidth = new BarSlider(screenMgr);
	private final Label filterSection = new Label(screenMgr, "Filter");
	private final BarSlider filterLowCut = new BarSlider(screenMgr);
	private final BarSlider filterHighCut = new BarSlider(screenMgr);
	private final Label delaySection = new Label(screenMgr, "Delay");
	private final BarSlider delayTime = new BarSlider(screenMgr);
	private final BarSlider delayFeedback = new BarSlider(screenMgr);
	private final BarSlider delayMix = new BarSlider(screenMgr);
	private final Label trimBalanceSection = new Label(screenMgr, "Trim / Balance");
	private final BarSlider trimGain = new BarSlider(screenMgr);
	/**
	 * Bound to params.mode, the value updatePoints uses to pick the diagram's sample pattern, so
	 * changing it reshapes the plot.
	 */
	private final SignalBase trimMeter = new SignalBase(screenMgr);
	private final BarSlider trimBalance = new BarSlider(screenMgr);
	private final Button stereoDisplay = new Button(screenMgr);
	private final Button filterDisplay = new Button(screenMgr);
	private final Button delayDisplay = new Button(screenMgr);
	private final Button trimDisplay = new Button(screenMgr);

	private final StereoDiagram stereoDiagramPanel = new StereoDiagram(screenMgr);

	public ReverbEditor(ScreenManager screenManager) {
		super(screenManager);
		addChild(stereoDisplay);
		addChild(filterDisplay);
		addChild(delayDisplay);
		addChild(trimDisplay);

		addChild(stereoSection);
		addChild(stereoKnob);
		addChild(stereoWidth);

		addChild(filterSection);
		addChild(filterLowCut);
		addChild(filterHighCut);

		addChild(delaySection);
		addChild(delayTime);
		addChild(delayFeedback);
		addChild(delayMix);

		addChild(trimBalanceSection);
		addChild(trimGain);
		addChild(trimMeter);
		addChild(trimBalance);

		addChild(stereoDiagramPanel);
	}

	/**
	 * Read-only plot of the taps: one stem and square marker per repeat. Markers are spread left
	 * to right by delay time and up or down by the chosen pattern and width, with opacity ramped
	 * by slope.
	 */
	static final class StereoDiagram extends Actor implements DataListener {
		/**
		 * Supplies one vertical value per point; updatePoints calls next() once per point in
		 * order, so the stateful sources below depend on that order. Each one here stays within
		 * [-1, 1] when count is above 1.
		 */
		interface SampleSource {
			float next();
		}
		/**
		 * x and y are the marker's offset from the diagram origin; the alpha field holds a whole
		 * packed float colour, not only an alpha value.
		 */
		static final class GridPoint extends Vector2 {
			public float alpha;
			public GridPoint(float x, float y, float rgb, float alpha) {
				super(x, y);
				// packs the RGB part of the colour with the given alpha byte into one float colour
				this.alpha = Float.intBitsToFloat((Float.floatToIntBits(rgb) & 0x00FF_FFFF) | (((int) alpha & 0xff) << 24) & 0xFEFF_FFFF);
			}
		}
		private UltratapDelay.DelayParams source;
		private GridPoint[] points = new GridPoint[0];
		/**
		 * Marker side length, four line widths, set in onBoundsChanged and subtracted from the
		 * usable width and height so that a marker at the far edge still fits. It is zero until
		 * the first bounds change.
		 */
		private float spread;
		private final Button grid;
		private final float colour;
		private final GraphColors fill = new GraphColors();
		public StereoDiagram(ScreenManager screenManager) {
			super(screenManager);
			grid = new Button(screenManager, "diagram-grid");
			colour = Colors.pack(grid.state.getFirstItem("color"));
			fill.applyTheme(tmpVector.getStyle("diagram enabled"));
		}

		/**
		 * Registers this diagram on the seven parameters updatePoints reads, so a change to any of
		 * them rebuilds the points; dispose removes the same seven.
		 */
		public void bindSource(UltratapDelay.DelayParams source) {
			this.source = source;
			source.repeats.addListener(this);
			source.time.addListener(this);
			source.preDelay.addListener(this);
			source.mode.addListener(this);
			source.width.addListener(this);
			source.factor.addListener(this);
			source.slope.addListener(this);
		}

		@Override
		public void dispose() {
			if (source == null) return;
			source.repeats.removeListener(this);
			source.time.removeListener(this);
			source.preDelay.removeListener(this);
			source.mode.removeListener(this);
			source.width.removeListener(this);
			source.factor.removeListener(this);
			source.slope.removeListener(this);
			source = null;
		}

		@Override
		public void dataChanged(Object oldValue, Object newValue) {
			updatePoints();
		}

		/**
		 * Needs source to be set. Horizontal fractions run from (preDelay + delay) / range up to
		 * exactly 1, since range = preDelay + delay * count. With preDelay 50, delay 100 and count
		 * 3, range is 350, step is 100/350 and the x fractions are about 0.43, 0.71 and 1.0, each
		 * scaled by sizeX.
		 */
		private void updatePoints() {
			int count = (int) BindingHelper.readFloat(source.repeats);
			float time = BindingHelper.readFloat(source.time);
			float preDelay = BindingHelper.readFloat(source.preDelay);
			int factorIdx = (int) BindingHelper.readFloat(source.factor);
			float width = BindingHelper.readFloat(source.width) / 100f;
			float slope = 2f * mapValue(source.slope) - 1f;

			float delay = time * UltratapDelay.factors[factorIdx];
			float range = preDelay + delay * count;
			float step = delay / range;
			float position = step + (preDelay / range);
			// Mode 1 alternates sign, 2 uses the paired decay, 3 the toggled ramp, and 0 or any
			// other value a plain linear ramp.
			SampleSource gen = switch(BindingHelper.readInt(source.mode)) {
				case 1 -> new SignSource();
				case 2 -> new DecaySource(count);
				case 3 -> new ToggleRampSource(count);
				default -> new RampSource(count);
			};

			// Opacity moves between (1 - |slope|) * 255 and 255, rising for a positive slope and
			// falling from 255 for a negative one. With slope 0.5 and count 3, alpha is 127.5 and
			// adjust is 63.75, giving 127.5, 191.25, 255; slope -0.5 gives the same values in
			// reverse.
			float alpha = (1f - Math.abs(slope)) * 255f;
			float adjust = (255f - alpha) / (count - 1);
			if (slope < 0f) {
				adjust = -adjust;
				alpha = 255f;
			}

			GridPoint[] points = new GridPoint[count];
			float sizeY = boundsHeight - spread;
			float sizeX = boundsWidth - spread;
			for (int i = 0; i < points.length; ++i) {
				// Maps a width-scaled sample into a 0..1 fraction of sizeY. At width 100% a sample
				// of -1 lands at 0 and 1 at sizeY; at width 50% the range shrinks to 0.25..0.75.
				float factor = (gen.next() * width + 1f) / 2f;
				points[i] = new GridPoint(position * sizeX, factor * sizeY, fill.gainLineColor, alpha);
				alpha += adjust;
				position += step;
			}
			this.points = points;
		}

		private static float mapValue(Model<Float> param) {
			return param.getInfo().valueToFraction(param.getValue());
		}

		/**
		 * Point coordinates are scaled by the current bounds, so marker size and, once a source is
		 * bound, the points are recomputed here.
		 */
		@Override
		public void onBoundsChanged() {
			grid.layout(originX, originY, boundsWidth, boundsHeight);
			spread = 4f * Metrics.lineWidth;
			if (source != null) {
				updatePoints();
			}
		}

		@Override
		public void draw(BatchRenderer batch, float parentAlpha) {
			grid.draw(batch, parentAlpha);
			// lineH is the signed distance from a point to the centre line at half the height, so
			// each stem reaches that line from either side. The grid colour is passed before each
			// stem and the point's packed colour before its square.
			float gridCenterY = originY + boundsHeight * 0.5f;
			batch.a(colour);
			batch.a(pixelRegion, originX, gridCenterY, boundsWidth, Metrics.lineWidth);
			batch.a(fill.gainLineColor);
			for (int i = 0; i < points.length; ++i) {
				GridPoint value = points[i];
				float lineH = gridCenterY - (originY + value.y);
				batch.a(colour);
				batch.a(pixelRegion, originX + value.x, originY + value.y, Metrics.lineWidth, lineH);
				batch.a(value.alpha);
				batch.a(pixelRegion, originX + value.x, originY + value.y, spread, spread);
			}
		}

		/**
		 * touchDown returns false, and the drag and release handlers are empty.
		 */
		@Override
		public boolean touchDown(float x, float y, int ptr) {
			return false;
		}

		@Override
		public void touchDragged(float x, float y) {

		}

		@Override
		public void touchUp(float x, float y, int ptr) {

		}
		/**
		 * Emits a value and then its negation, lowering the magnitude by 2 / (count - 1) after
		 * each pair: count 3 gives 1, -1, 0.
		 */
		static final class DecaySource implements SampleSource {
			float step;
			float value = 1f;
			int counter = 0;
			private DecaySource(int count) {
				step = 2f / (count - 1);
			}
			@Override
			public float next() {
				counter++;
				float out = value;
				if (counter % 2 == 0) {
					out = -out;
					value -= step;
				}
				return out;
			}
		}

		/**
		 * Starts with a lone 0. After that, each even call returns the negated value and steps it
		 * down, and each odd call returns the value unchanged: count 5 (step 0.5) gives 0, -0,
		 * -0.5, 0.5, -1.
		 */
		static final class ToggleRampSource implements SampleSource {
			float step;
			float value = 0f;
			int counter = 0;
			private ToggleRampSource(int count) {
				step = 2f / (count - 1);
			}
			@Override
			public float next() {
				counter++;
				if (counter < 2) return value;
				float out = value;
				if (counter % 2 == 0) {
					out = -out;
					value -= step;
				}
				return out;
			}
		}

		/**
		 * Linear ramp from -1 in steps of 2 / (count - 1), reaching 1 on the last point: count 3
		 * gives -1, 0, 1.
		 */
		static final class RampSource implements SampleSource {
			float step;
			float value = -1f;
			private RampSource(int count) {
				step = 2f / (count - 1);
			}
			@Override
			public float next() {
				float out = value;
				value += step;
				return out;
			}
		}

		static final class SignSource implements SampleSource {
			int counter = 0;
			private SignSource() {}
			@Override
			public float next() {
				counter++;
				if (counter % 2 == 0) return 1f;
				return -1f;
			}
		}
	}

	@Override
	public void layoutItems(Module<?> mdl, ParamSlot tbl, int layout, MixerBase<?> mixer) {
		// One DelayParams is shared by the sliders and the diagram, so slider edits reach the
		// diagram through its listeners. Three sliders bind by label key on the module instead.
		UltratapDelay.DelayParams params = new UltratapDelay.DelayParams(mdl);
		stereoKnob.attachSource(params.width);
		stereoWidth.bindModuleLabelled(mdl, "diff");
		filterLowCut.bindModuleLabelled(mdl, "lc");
		filterHighCut.bindModuleLabelled(mdl, "hi");

		delayTime.attachSource(params.time);
		delayFeedback.attachSource(params.factor);
		delayMix.attachSource(params.preDelay);
		trimGain.attachSource(params.repeats);
		trimMeter.bindSource(params.mode);
		trimBalance.attachSource(params.slope);
		stereoDiagramPanel.bindSource(params);
	}

	@Override
	public LayoutItem createContent() {
		// Left column: the stereo and filter groups side by side above the delay group. Right: the
		// trim group, with the diagram stacked over its three controls.
		LinearLayout rows = new ColumnLayout(0, Metrics.gap);
		rows.crossSizeMode = 1;

		LinearLayout above = new HorizontalLayout(0, Metrics.gap);
		LinearLayout front = new HorizontalLayout(0, Metrics.gap);
		front.addChild(stereoKnob);
		front.addChild(stereoWidth);
		above.addChild(new HeaderFooterLayout(stereoSection, stereoDisplay, front.build()).build());
		LinearLayout back = new HorizontalLayout(0, Metrics.gap);
		back.addChild(filterLowCut);
		back.addChild(filterHighCut);
		above.addChild(new HeaderFooterLayout(filterSection, filterDisplay, back.build()).build());
		rows.addChild(above.build());

		LinearLayout dly = new HorizontalLayout(2, Metrics.gap);
		dly.addChild(delayTime);
		dly.addChild(delayFeedback);
		dly.addChild(delayMix);
		HeaderFooterLayout dlyArea = new HeaderFooterLayout(delaySection, delayDisplay, dly.build());
		dlyArea.crossSizeMode = 1;
		rows.addChild(dlyArea.build());

		LinearLayout trimInner = new ColumnLayout(0, 3f * Metrics.gap);
		trimInner.crossSizeMode = 2;
		stereoDiagramPanel.setPreferredSize(3 * Metrics.unitWidth, 2.4f * Metrics.unitHeight);
		trimInner.addChild(stereoDiagramPanel);
		LinearLayout trims = new HorizontalLayout(2, Metrics.gap);
		trims.addChild(trimGain);
		trims.addChild(trimMeter);
		trims.addChild(trimBalance);
		trimInner.addChild(trims.build());

		LinearLayout root = new HorizontalLayout(0, Metrics.gap);
		root.addChild(rows.build());
		root.addChild(new HeaderFooterLayout(trimBalanceSection, trimDisplay, trimInner.build()).build());
		return root.build();
	}
}
