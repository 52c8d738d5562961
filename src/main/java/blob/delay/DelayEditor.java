/*
 * Builds a delay module's editor: sliders, mode toggles and labelled boxes around a graph of the
 * delay envelope. The constructor adds every control as a child. layoutItems then binds the
 * controls to the module's parameters, and createContent arranges them into a nested layout tree.
 * The nested EnvelopeGraph listens to four float models (pre-delay, attack, hold, release) and
 * rebuilds its outline whenever one of them changes or its bounds change. layoutItems gives the
 * graph its sources, but the graph only computes a shape once it has been laid out with a positive
 * width.
 */
package blob.delay;

import blob.abs.AlignedLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.ColumnLayout;
import blob.anim.Button;
import blob.aec.BarSlider;
import blob.buttons.ToggleButton;
import blob.element.LayoutItem;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.base2.IntMatchBinding;
import blob.color.Colors;
import blob.buffer.FixedPoint;
import blob.mixer13.ParamKeys;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.mixer37.MixerBase;
import blob.fx4.ParamSlot;
import blob.graph.GraphColors;
import blob.mixer10.ContentLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.shape.DelegatingPath;
import blob.ui.Metrics;
import blob.widget2.Label;

import com.badlogic.gdx.graphics.g2d.n;

public final class DelayEditor extends ContentLayout {
	public final Label decayFilters = new Label(screenMgr, "decay filters");
	public final Button decayFilterBox = new Button(screenMgr);
	public final BarSlider lowCut = new BarSlider(screenMgr);
	public final BarSlider hiCut = new BarSlider(screenMgr);
	public final Label timesLabel = new Label(screenMgr, "times");
	public final Button timesBox = new Button(screenMgr);
	public final BarSlider preDelay = new BarSlider(screenMgr);
	public final BarSlider bandOneGain = new BarSlider(screenMgr);
	public final BarSlider bandTwoGain = new BarSlider(screenMgr);
	public final BarSlider bandThreeGain = new BarSlider(screenMgr);
	public final Button mixBox = new Button(screenMgr);

	public final ToggleButton classicMode = new ToggleButton(screenMgr, "classic");
	public final ToggleButton pannerMode = new ToggleButton(screenMgr, "panner");
	public final ToggleButton powerboxMode = new ToggleButton(screenMgr, "powerbox");
	public final ToggleButton monoMode = new ToggleButton(screenMgr, "mono");
	public final ToggleButton stereoMode = new ToggleButton(screenMgr, "stereo");
	public final ToggleButton wideMode = new ToggleButton(screenMgr, "wide");
	public final BarSlider diffusion = new BarSlider(screenMgr);

	/**
	 * Kept private; it is fed its four models only through layoutItems and placed only by
	 * createContent.
	 */
	private final EnvelopeGraph envelopeGraph = new EnvelopeGraph(screenMgr);

	public DelayEditor(ScreenManager screens) {
		super(screens);

		addChild(decayFilters);
		addChild(decayFilterBox);
		addChild(lowCut);
		addChild(hiCut);
		addChild(timesLabel);
		addChild(timesBox);
		addChild(preDelay);
		addChild(bandOneGain);
		addChild(bandTwoGain);
		addChild(bandThreeGain);
		addChild(mixBox);
		addChild(envelopeGraph);

		// Each mode toggle gets a fixed 30 dp preferred height, while the diffusion slider keeps
		// its default size.
		classicMode.setPreferredHeight(30 * Metrics.dp);
		addChild(classicMode);
		pannerMode.setPreferredHeight(30 * Metrics.dp);
		addChild(pannerMode);
		powerboxMode.setPreferredHeight(30 * Metrics.dp);
		addChild(powerboxMode);
		monoMode.setPreferredHeight(30 * Metrics.dp);
		addChild(monoMode);
		stereoMode.setPreferredHeight(30 * Metrics.dp);
		addChild(stereoMode);
		wideMode.setPreferredHeight(30 * Metrics.dp);
		addChild(wideMode);
		addChild(diffusion);
	}

	/**
	 * Draws a time grid with five tick labels and a four-point envelope outline scaled into the
	 * space between the horizontal paddings; the outline is rebuilt as a path on every refresh and
	 * drawn in draw.
	 */
	static final class EnvelopeGraph extends Actor implements DataListener {
		/**
		 * Length of the time axis in display units; onBoundsChanged maps it onto the inner pixel
		 * width through scale.
		 */
		private final int gridWidth;
		private final Label[] bars;
		private final int barStep;
		private final Button gridBox;
		private final float gridColor;
		private final GraphColors gridBorder = new GraphColors();
		private Model<Float> sourceA, sourceB, sourceC, sourceD;
		/**
		 * Starts as the canvas blank region, so draw has a region to draw before the first layout;
		 * onBoundsChanged replaces it with the built envelope path.
		 */
		private n background = screenMgr.game.getCanvas().blankRegion;
		private float labelHeight;

		public EnvelopeGraph(ScreenManager screens) {
			super(screens);
			gridBox = new Button(screens, "diagram-grid");
			gridColor = Colors.pack(gridBox.style.getFirstItem("color"));
			gridBorder.applyTheme(tmpVector.styles.lookup("diagram enabled").values);
			gridWidth = 600;
			bars = new Label[5];
			// With 5 labels over 600 units the step is 600 / 4 = 150, so the loop creates labels
			// "0", "150", "300", "450" and "600".
			barStep = gridWidth / (bars.length - 1);
			int bar = 0;
			for (int i = 0; i < bars.length; ++i, bar += barStep) {
				bars[i] = new Label(screens, String.valueOf(bar));
			}
		}

		/**
		 * Null sources are allowed and skipped by bind and unbind. Old listeners are removed
		 * before the new models are stored, so the graph never stays registered on models it no
		 * longer reads; refresh then redraws with the new values.
		 */
		public void setSources(Model<Float> sourceA, Model<Float> sourceB, Model<Float> sourceC,
				Model<Float> sourceD) {
			unbind(this.sourceA);
			unbind(this.sourceB);
			unbind(this.sourceC);
			unbind(this.sourceD);
			this.sourceA = sourceA;
			this.sourceB = sourceB;
			this.sourceC = sourceC;
			this.sourceD = sourceD;
			bind(sourceA);
			bind(sourceB);
			bind(sourceC);
			bind(sourceD);
			refresh();
		}

		/**
		 * Removes this graph from all four current sources; the fields keep their models.
		 */
		@Override
		public void dispose() {
			unbind(sourceA);
			unbind(sourceB);
			unbind(sourceC);
			unbind(sourceD);
		}

		private void unbind(Model<Float> source) {
			if (source == null) {
				return;
			}
			source.removeListener(this);
		}

		private void bind(Model<Float> source) {
			if (source == null) {
				return;
			}
			source.addListener(this);
		}

		/**
		 * Before the first layout boundsWidth is not positive, so recomputing is skipped; the
		 * layout pass calls onBoundsChanged itself later.
		 */
		private void refresh() {
			if (this.boundsWidth > 0) {
				onBoundsChanged();
			}
		}

		/**
		 * Times are summed as display values, so each point sits at the end of the previous phase.
		 * For example, pre-delay 20, attack 30, hold 40 and release 100 give points at 20, 50, 90
		 * and 190. A missing source adds nothing, so its phase collapses onto the previous point.
		 */
		@Override
		public void onBoundsChanged() {
			gridBox.layout(originX, originY, boundsWidth, boundsHeight);
			float preDecayTime = 0;
			if (sourceA != null) {
				preDecayTime = sourceA.getInfo().toDisplay(sourceA.getValue().floatValue());
			}
			float attackTime = preDecayTime;
			if (sourceB != null) {
				attackTime += sourceB.getInfo().toDisplay(sourceB.getValue().floatValue());
			}
			float holdTime = attackTime;
			if (sourceC != null) {
				holdTime += sourceC.getInfo().toDisplay(sourceC.getValue().floatValue());
			}
			float releaseTime = holdTime;
			if (sourceD != null) {
				releaseTime += sourceD.getInfo().toDisplay(sourceD.getValue().floatValue());
			}
			// The same pad is used as the left and right inset and as the y position of the
			// envelope's peak.
			float pad = Metrics.spacing * 8;
			labelHeight = Metrics.lineHeight;
			float innerWidth = boundsWidth - pad * 2;
			float graphHeight = boundsHeight;
			// Labels are innerWidth / 5 wide but are spaced by barStep * scale, which is
			// innerWidth / 4. For example, with innerWidth 300 the scale is 0.5 and labels are 60
			// wide; label 2 then starts at originX + pad + 150 - 30, so it is centred on its tick.
			float barWidth = innerWidth / bars.length;
			float vPos = graphHeight - labelHeight;
			float scale = innerWidth / gridWidth;
			for (int i = 0; i < bars.length; ++i) {
				bars[i].layout(originX - barWidth * 0.5f + i * barStep * scale + pad,
						originY + graphHeight - labelHeight, barWidth, labelHeight);
			}
			// The first point is not clamped; the following three are clamped to pad + innerWidth,
			// so long times flatten against the right edge. With scale 0.5, the example times give
			// x = pad + 10, pad + 25, pad + 45 and pad + 95.
			float bumpPadding = pad;
			float rightBoundry = bumpPadding + innerWidth;
			DelegatingPath bump = new DelegatingPath(3);
			bump.baseX = vPos;
			bump.setPosition(bumpPadding + preDecayTime * scale, vPos);
			bump.lineTo(Math.min(rightBoundry, bumpPadding + attackTime * scale), pad);
			bump.lineTo(Math.min(rightBoundry, bumpPadding + holdTime * scale), pad);
			bump.lineTo(Math.min(rightBoundry, bumpPadding + releaseTime * scale), vPos);

			// The outline is built into pixelRegion and kept as background; draw places it at the
			// graph's origin.
			background = bump.build(pixelRegion);
		}

		/**
		 * Draw order: grid box, label separator and tick lines in the grid colour, then the
		 * envelope in the theme's gain-line colour, then the labels on top of it.
		 */
		@Override
		public void draw(BatchRenderer batch, float parentAlpha) {
			gridBox.draw(batch, parentAlpha);
			batch.a(gridColor);
			// Draw top grid label separator
			batch.a(pixelRegion, originX, originY + boundsHeight - labelHeight, boundsWidth, Metrics.dp);
			for (int i = 0; i < bars.length; ++i) {
				Actor bar = bars[i];
				// Each tick line is drawn at the centre of its label, which onBoundsChanged placed
				// over the tick position.
				float centerX = bar.originX + bar.boundsWidth * 0.5f;
				// draw bar up to grid label
				batch.a(pixelRegion, centerX, originY, Metrics.dp, boundsHeight - labelHeight);
			}
			batch.a(gridBorder.gainLineColor);
			batch.drawAt(background, originX, originY);
			for (int i = 0; i < bars.length; ++i) {
				bars[i].draw(batch, parentAlpha);
			}
		}

		/**
		 * Returning false leaves touches for other actors; the drag and up handlers do nothing.
		 */
		@Override
		public boolean touchDown(float x, float y, int pointer) {
			return false;
		}

		@Override
		public void touchDragged(float x, float y) {
		}

		@Override
		public void touchUp(float x, float y, int pointer) {
		}

		@Override
		public void dataChanged(Object oldValue, Object newValue) {
			Float currentValue = (Float) oldValue;
			// A change in any of the four sources triggers a full recompute of the outline through
			// refresh.
			refresh();
		}
	}

	/**
	 * Binds the sliders by parameter name or key. The three mode toggles share one mode model, and
	 * each toggle gets an IntMatchBinding with its own value 0, 1 or 2 converted by
	 * FixedPoint.floatToFixed16; the stereo toggles do the same on "stMode". The graph is given
	 * its sources last, so its refresh reads the module's current values.
	 */
	@Override
	public final void layoutItems(Module<?> module, ParamSlot spec, int index, MixerBase<?> mixer) {
		lowCut.bindValueByName(module, "lc");
		hiCut.bindValueByName(module, "hi");
		preDelay.bindValueByName(module, "pDly");
		bandOneGain.bindValue(module, DynamicsParams.attack);
		bandTwoGain.bindValue(module, DynamicsParams.hold);
		bandThreeGain.bindValue(module, DynamicsParams.release);
		Model modeModel = module.getBinding(ParamKeys.mode);
		classicMode.setStateValue(new IntMatchBinding(modeModel, FixedPoint.floatToFixed16(0)));
		pannerMode.setStateValue(new IntMatchBinding(modeModel, FixedPoint.floatToFixed16(1)));
		powerboxMode.setStateValue(new IntMatchBinding(modeModel, FixedPoint.floatToFixed16(2)));
		Model stMode = module.getBinding("stMode");
		monoMode.setStateValue(new IntMatchBinding(stMode, FixedPoint.floatToFixed16(0)));
		stereoMode.setStateValue(new IntMatchBinding(stMode, FixedPoint.floatToFixed16(1)));
		wideMode.setStateValue(new IntMatchBinding(stMode, FixedPoint.floatToFixed16(2)));
		diffusion.bindValueByName(module, "diff");
		// The graph reads the same parameters as the pre-delay slider and the three band sliders,
		// so a slider change redraws the envelope.
		envelopeGraph.setSources(module.getBinding("pDly"), module.getBinding(DynamicsParams.attack),
				module.getBinding(DynamicsParams.hold), module.getBinding(DynamicsParams.release));
	}

	/**
	 * Builds a row holding two children. The first is a column with the 180 dp graph above the
	 * "decay filters" and "times" boxes. The second is a footer box stacking the mode toggles, the
	 * stereo toggles and the diffusion slider with 15 dp gaps. Each inner layout is built before
	 * it is added to its parent.
	 */
	@Override
	public final LayoutItem createContent() {
		AlignedLayout window = new AlignedLayout();

		HorizontalLayout row = new HorizontalLayout(0, Metrics.dp * 5);
		row.crossSizeMode = 2;

		ColumnLayout col = new ColumnLayout(0, Metrics.dp * 0);
		col.crossSizeMode = 2;
		envelopeGraph.setPreferredHeight(Metrics.dp * 180);
		col.addChild(envelopeGraph);

		HorizontalLayout subRow = new HorizontalLayout(0, Metrics.dp * 0);

		HeaderFooterLayout subBox = new HeaderFooterLayout();
		subBox.header = decayFilters;
		subBox.footer = decayFilterBox;
		HorizontalLayout innerRow = new HorizontalLayout(0, Metrics.dp);
		innerRow.addChild(lowCut);
		innerRow.addChild(hiCut);
		innerRow.build();
		subBox.addChild(innerRow);
		subBox.build();

		subRow.addChild(subBox);

		HeaderFooterLayout timesBoxDef = new HeaderFooterLayout();
		timesBoxDef.header = timesLabel;
		timesBoxDef.footer = timesBox;
		HorizontalLayout innerRow2 = new HorizontalLayout(0, Metrics.dp);
		innerRow2.addChild(preDelay);
		innerRow2.addChild(bandOneGain);
		innerRow2.addChild(bandTwoGain);
		innerRow2.addChild(bandThreeGain);
		innerRow2.build();

		timesBoxDef.addChild(innerRow2);
		timesBoxDef.build();

		subRow.addChild(timesBoxDef);

		subRow.build();

		col.addChild(subRow);
		col.build();

		row.addChild(col);

		// This box has only a footer and no header label, unlike the two boxes under the graph.
		HeaderFooterLayout mixBoxItem = new HeaderFooterLayout();
		mixBoxItem.footer = mixBox;

		ColumnLayout stack = new ColumnLayout(0, Metrics.dp * 15);
		ColumnLayout mixCol = new ColumnLayout(0, Metrics.dp * 0);
		mixCol.addChild(classicMode);
		mixCol.addChild(pannerMode);
		mixCol.addChild(powerboxMode);
		mixCol.build();
		stack.addChild(mixCol);
		ColumnLayout stereoCol = new ColumnLayout(0, Metrics.dp * 0);
		stereoCol.addChild(monoMode);
		stereoCol.addChild(stereoMode);
		stereoCol.addChild(wideMode);
		stereoCol.build();
		stack.addChild(stereoCol);
		stack.addChild(diffusion);
		stack.build();
		mixBoxItem.addChild(stack);
		mixBoxItem.build();

		row.addChild(mixBoxItem);
		row.build();

		window.child = row;
		window.build();
		return window;
	}
}
