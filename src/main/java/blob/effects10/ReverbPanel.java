/*
 * Edits a reverb module through five tabs held by a SwitchableGroup that calls back createView for
 * each tab id. layoutItems only stores the module and resets the group, and views built afterwards
 * bind to that stored module through static loaders or their own loadParams. On the Echoes tab,
 * Diagram draws a labeled grid and computes a plot area. TapEditor draws each echo tap as a dot at
 * a position derived from that plot area and the tap's models, and writes dragged positions back.
 * EchoesSection listens to TapEditor's selected index and rebinds its side controls to the
 * selected tap.
 */
package blob.effects10;

import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.buttons.ToggleButton;
import blob.color.Colors;
import blob.mixer10.ContentLayout;
import blob.atlas.ControlPanel;
import blob.mixer34.DataModelNode;
import blob.mixer34.Node2;
import blob.format.Formats;
import blob.graph.GraphColors;
import blob.timing3.BindingHelper;
import blob.mixer13.ParamKeys;
import blob.widget2.Label;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PairLayout;
import blob.element.LayoutItem;
import blob.rhythm.MathUtil;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.Module;
import blob.widget3.ActorPanel;
import blob.dnscache.RecordCache;
import blob.renderer.BatchRenderer;
import blob.wing.OutputEqPanel;
import blob.wing.EarlyReflectionsPanel;
import blob.wing.DiffusionPanel;
import blob.shape.RingBuilder;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.aec.BarSlider;
import blob.fx4.ParamSlot;
import blob.selection2.SwitchableGroup;
import blob.ui.tabs.TabItem;
import blob.ui.Metrics;

import com.badlogic.gdx.graphics.g2d.n;

import java.util.ArrayList;
import java.util.List;

public final class ReverbPanel extends ContentLayout implements SwitchableGroup.ViewFactory {

	private final SwitchableGroup tabs;
	/**
	 * Set by layoutItems and read by createView. If a view were built before any layoutItems call,
	 * the loaders would call getBinding on null.
	 */
	private Module<?> params;

	public ReverbPanel(ScreenManager screens) {
		super(screens);
		tabs = new SwitchableGroup(screens, new TabItem[] { new TabItem(0, "Home"), new TabItem(1, "Space"),
				new TabItem(2, "Echoes"), new TabItem(3, "Texture"),
				new TabItem(4, "EQ") }, this);
		addChild(tabs);
	}

	@Override
	public final void layoutItems(Module<?> module, ParamSlot slot, int index, MixerBase<?> mixer) {
		params = module;
		// params is assigned before reset, so any view built from this point binds to the new
		// module.
		tabs.reset();
	}

	@Override
	public final LayoutItem createContent() {
		return new AlignedLayout(tabs).build();
	}

	@Override
	public final ActorPanel createView(int tabId) {
		ActorPanel view;
		switch(tabId) {
		case 0:
			view = new OutputEqPanel(screenMgr);
			loadPreDelay((OutputEqPanel) view, params);
			break;
		case 1:
			view = new EarlyReflectionsPanel(screenMgr);
			((EarlyReflectionsPanel) view).levelSlider1.getFormat().precision = 3;
			loadEarlyReflections((EarlyReflectionsPanel) view, params);
			break;
		case 2:
			view = new EchoesSection(screenMgr);
			((EchoesSection) view).loadParams(params);
			break;
		case 3:
			view = new DiffusionPanel(screenMgr);
			loadDiffusion((DiffusionPanel) view, params);
			break;
		case 4:
			view = new ToneSection(screenMgr);
			((ToneSection) view).loadParams(params);
			break;
		default:
			return null;
		}
		float targetDensity = Metrics.dp * 650.0F;
		view.setPreferredSize(targetDensity, Metrics.dp * 350.0F);
		return view;
	}

	@Override
	public final void notifyChanged() {
		onBoundsChanged();
	}

	/**
	 * The Home tab's panel is bound to pre-delay, decay and the "lc" and "hi" keys. ToneSection's
	 * output sections bind "lc" and "hi" too, so both tabs drive the same two bindings.
	 */
	private static void loadPreDelay(OutputEqPanel view, Module<?> module) {
		view.lowKnob.attachSource(module.getBinding("pDly"));
		view.highKnob.attachSource(module.getBinding("decay"));
		view.eqKnobB.attachSource(module.getBinding("lc"));
		view.eqKnobA.attachSource(module.getBinding("hi"));
		return;
	}

	/**
	 * reflModel goes to a selector through setSource; every other early-reflection key goes to a
	 * slider through attachSource.
	 */
	private static void loadEarlyReflections(EarlyReflectionsPanel view, Module<?> module) {
		view.erSlider.setSource(module.getBinding("reflModel"));
		view.erKnobA.attachSource(module.getBinding("erDirSnd"));
		view.erKnobB.attachSource(module.getBinding("erSt"));
		view.sizeKnobA.attachSource(module.getBinding("erWidth"));
		view.sizeKnobB.attachSource(module.getBinding("erLen"));
		view.levelSlider1.attachSource(module.getBinding("erLvl"));
		view.levelSlider2.attachSource(module.getBinding("lateLvl"));
		view.levelSlider3.attachSource(module.getBinding("subLvl"));
		return;
	}

	/**
	 * Binds the three diffusion stage sliders plus impulse, density and modulation depth and rate.
	 */
	private static void loadDiffusion(DiffusionPanel view, Module<?> module) {
		view.diffKnobA.attachSource(module.getBinding("diffImp"));
		view.diffKnobB.attachSource(module.getBinding("diffDens"));
		view.diffSlider1.attachSource(module.getBinding("diffEarly"));
		view.diffSlider2.attachSource(module.getBinding("diffMid"));
		view.diffSlider3.attachSource(module.getBinding("diffLate"));
		view.modKnobA.attachSource(module.getBinding("modDepth"));
		view.modKnobB.attachSource(module.getBinding("modRate"));
		return;
	}

	/**
	 * Three labeled groups (Damping, Color, Output), each holding a low and a high FilterSection
	 * side by side.
	 */
	static final class ToneSection extends ActorPanel {

		private final FilterSection dampLowSection = new FilterSection(screenMgr);
		private final FilterSection dampHighSection = new FilterSection(screenMgr);
		private final Label dampingLabel = new Label(screenMgr, "Damping");
		private final Button dampingPanel = new Button(screenMgr);
		private final FilterSection colorLowSection = new FilterSection(screenMgr);
		private final FilterSection colorHighSection = new FilterSection(screenMgr);
		private final Label colorLabel = new Label(screenMgr, "Color");
		private final Button colorPanel = new Button(screenMgr);
		private final FilterSection outputLowSection = new FilterSection(screenMgr);
		private final FilterSection outputHighSection = new FilterSection(screenMgr);
		private final Label outputLabel = new Label(screenMgr, "Output");
		private final Button outputPanel = new Button(screenMgr);

		public ToneSection(ScreenManager screens) {
			super(screens);
			addChild(dampingPanel);
			addChild(dampHighSection);
			addChild(dampLowSection);
			addChild(dampingLabel);
			addChild(colorPanel);
			addChild(colorHighSection);
			addChild(colorLowSection);
			addChild(colorLabel);
			addChild(outputPanel);
			addChild(outputHighSection);
			addChild(outputLowSection);
			addChild(outputLabel);
		}

		/**
		 * In each low section, a control with no matching key is disabled instead of bound;
		 * Color's low section still binds its level. Each high section binds its first control, a
		 * selector, to a "…T" key through setSource.
		 */
		public final void loadParams(Module<?> module) {
			dampLowSection.lowCutFilter.setEnabled(false);
			dampLowSection.highCutFilter.attachSource(module.getBinding("dampLc"));
			dampLowSection.levelFilter.setEnabled(false);
			dampHighSection.lowCutFilter.setSource(module.getBinding("dampHiT"));
			dampHighSection.highCutFilter.attachSource(module.getBinding("dampHiF"));
			dampHighSection.levelFilter.attachSource(module.getBinding("dampHiG"));
			colorLowSection.lowCutFilter.setEnabled(false);
			colorLowSection.highCutFilter.attachSource(module.getBinding("colorF"));
			colorLowSection.levelFilter.attachSource(module.getBinding("colorG"));
			colorHighSection.lowCutFilter.setSource(module.getBinding("colorHiT"));
			colorHighSection.highCutFilter.attachSource(module.getBinding("colorHiF"));
			colorHighSection.levelFilter.attachSource(module.getBinding("colorHiG"));
			outputLowSection.lowCutFilter.setEnabled(false);
			outputLowSection.highCutFilter.attachSource(module.getBinding("lc"));
			outputLowSection.levelFilter.setEnabled(false);
			outputHighSection.lowCutFilter.setSource(module.getBinding("hiT"));
			outputHighSection.highCutFilter.attachSource(module.getBinding("hi"));
			outputHighSection.levelFilter.attachSource(module.getBinding("hiG"));
		}

		@Override
		public final LayoutItem createScene() {
			LinearLayout row = new HorizontalLayout(4, Metrics.gap * 5.0F);
			LinearLayout dampRow = new HorizontalLayout(0, Metrics.gap);
			dampRow.addChild(dampLowSection);
			dampRow.addChild(dampHighSection);
			row.addChild(new HeaderFooterLayout(dampingLabel, dampingPanel, dampRow.build()).build());
			LinearLayout colorRow;
			(colorRow = new HorizontalLayout(0, Metrics.gap)).addChild(colorLowSection);
			colorRow.addChild(colorHighSection);
			row.addChild(new HeaderFooterLayout(colorLabel, colorPanel, colorRow.build()).build());
			LinearLayout outputRow;
			(outputRow = new HorizontalLayout(0, Metrics.gap)).addChild(outputLowSection);
			outputRow.addChild(outputHighSection);
			row.addChild(new HeaderFooterLayout(outputLabel, outputPanel, outputRow.build()).build());
			return row.build();
		}
	}

	/**
	 * One selector above two bar sliders in a column; which parameter each one edits is set only
	 * by ToneSection.loadParams, not by the field names.
	 */
	static final class FilterSection extends ActorPanel {

		final SignalBase lowCutFilter;
		final BarSlider highCutFilter;
		final BarSlider levelFilter;

		public FilterSection(ScreenManager screens) {
			super(screens);
			lowCutFilter = new SignalBase(screenMgr);
			highCutFilter = new BarSlider(screenMgr);
			levelFilter = new BarSlider(screenMgr);
			addChild(lowCutFilter);
			addChild(highCutFilter);
			addChild(levelFilter);
		}

		@Override
		public final LayoutItem createScene() {
			LinearLayout column = new ColumnLayout(0, Metrics.gap);
			column.addChild(lowCutFilter);
			column.addChild(highCutFilter);
			column.addChild(levelFilter);
			return column.build();
		}
	}

	public static final class EchoesSection extends ActorPanel implements DataListener {

		private final Diagram diagram = new Diagram(screenMgr);
		private final TapEditor tapEditor = new TapEditor(screenMgr, diagram);
		private final BarSlider posSlider = new BarSlider(screenMgr);
		private final BarSlider levelSlider = new BarSlider(screenMgr);
		private final ToggleButton enabledToggle = new ToggleButton.TextToggle(screenMgr);
		private final ToggleButton echoesToggle = new ToggleButton.TextToggle(screenMgr);
		private final Label sideLabel = new Label(screenMgr, "");
		private final Button sidePanel = new Button(screenMgr);

		public EchoesSection(ScreenManager screens) {
			super(screens);
			addChild(sidePanel);
			addChild(posSlider);
			addChild(levelSlider);
			addChild(enabledToggle);
			addChild(echoesToggle);
			addChild(sideLabel);
			addChild(diagram);
			addChild(tapEditor);
			// Any change to the selected index calls dataChanged below, which rebinds the side
			// controls to that tap.
			tapEditor.selectedIndex.addListener(this);
		}

		/**
		 * setTaps must run before selectTap(0), because selectTap reads tapEditor.taps. An empty
		 * "echoes" node makes taps.get(0) throw IndexOutOfBoundsException.
		 */
		public final void loadParams(Module<?> module) {
			echoesToggle.setStateValue(module.getBinding("echoesOn"));
			tapEditor.setTaps(module.getNode("echoes"));
			selectTap(0);
		}

		private void selectTap(Integer sel) {
			Tap tap = tapEditor.taps.get(sel);
			// the second half of the taps belongs to the right channel
			boolean isRight = sel.intValue() >= tapEditor.taps.size() / 2;
			sideLabel.setText(isRight ? "Right" : "Left");
			posSlider.dispose();
			levelSlider.dispose();
			enabledToggle.dispose();
			posSlider.attachSource(tap.pos);
			levelSlider.attachSource(tap.level);
			enabledToggle.setStateValue(tap.enabled);
		}

		@Override
		public final LayoutItem createScene() {
			DockLayout dock;
			(dock = new DockLayout(0.0F)).center = new PairLayout(diagram, tapEditor);
			LinearLayout side = new ColumnLayout(0, Metrics.gap);
			side.addChild(echoesToggle);
			LinearLayout tapControls;
			(tapControls = new ColumnLayout(0, Metrics.gap)).addChild(posSlider);
			tapControls.addChild(levelSlider);
			tapControls.addChild(enabledToggle);
			side.addChild(new HeaderFooterLayout(sideLabel, sidePanel, tapControls.build()).build());
			dock.setRight(side.build());
			return dock.build();
		}

		@Override
		public final void dataChanged(Object key, Object value) {
			selectTap((Integer) key);
		}
	}

	/**
	 * x and y cache the tap's position on screen; TapEditor recomputes them from the pos and level
	 * models.
	 */
	static final class Tap {

		public float x, y;
		final Model<Float> pos, level;
		final Model<Boolean> enabled;

		Tap(Model<Float> posModel, Model<Float> levelModel, Model<Boolean> enabledModel) {
			pos = posModel;
			level = levelModel;
			enabled = enabledModel;
		}
	}

	public static final class TapEditor extends Actor implements DataListener {

		/**
		 * Starts at 0 and is read by EchoesSection's listener as well as by draw and touchDragged.
		 */
		final Model<Integer> selectedIndex;
		final List<Tap> taps;
		private final Diagram diagram;
		/**
		 * Packed colors for taps in the first half, taps in the second half, and disabled taps.
		 */
		private final float leftColor;
		private final float rightColor;
		private final float offColor;
		/**
		 * These start as the canvas's blank region; onBoundsChanged replaces them with ring
		 * textures.
		 */
		private n dotTexture, ringTexture;
		private float ringRadius;
		private boolean dragging;

		protected final GraphColors fadeBuffer;

		public TapEditor(ScreenManager screens, Diagram plot) {
			super(screens);

			selectedIndex = DataAdapter.of(0);
			taps = new ArrayList<>();
			dotTexture = screenMgr.game.getCanvas().blankRegion;
			ringTexture = screenMgr.game.getCanvas().blankRegion;
			fadeBuffer = new GraphColors();

			diagram = plot;
			leftColor = Colors.rgbToFloat(0, 162, 232);
			rightColor = Colors.rgbToFloat(104, 232, 25);
			offColor = Colors.rgbToFloat(170, 170, 170);

			fadeBuffer.applyTheme(tmpVector.getStyle("diagram"));
		}

		/**
		 * Rebuilds the list in child order; a tap's list index is the index used for selection and
		 * for the left/right split.
		 */
		public final void setTaps(DataModelNode echoes) {
			taps.clear();

			for(Node2 node : echoes.getChildren()) taps.add(createTap(node));
			return;
		}

		/**
		 * Keys "t", gain and on. The editor listens to all three models, so any change recomputes
		 * every tap position.
		 */
		private Tap createTap(Node2 node) {
			Tap tap = new Tap(node.getBinding("t"),
					node.getBinding(ParamKeys.gain),
					node.getBinding(ParamKeys.on));
			tap.pos.addListener(this);
			tap.level.addListener(this);
			tap.enabled.addListener(this);
			return tap;
		}

		/**
		 * After this the list is empty, so draw, touchDown and dataChanged find no taps.
		 */
		@Override
		public final void dispose() {
			for(Tap tap : taps) {
				tap.level.removeListener(this);
				tap.pos.removeListener(this);
				tap.enabled.removeListener(this);
			}
			taps.clear();
			return;
		}

		@Override
		public final void onBoundsChanged() {
			// Dots use a 10 dp radius and the selection ring 15 dp (1.5 times). Positions are then
			// recomputed, since they depend on the diagram's plot area, which is current only once
			// the diagram has laid itself out.
			float scaleFactor = Metrics.dp * 10.0F;
			ringRadius = 1.5F * scaleFactor;
			RingBuilder ringBuilder = screenMgr.game.getCanvas().ringCache;
			dotTexture = RingBuilder.buildRing(scaleFactor, scaleFactor, pixelRegion);
			ringTexture = RingBuilder.buildRing(ringRadius, Metrics.gap, pixelRegion);
			dataChanged(null, null);
			return;
		}

		@Override
		public final void draw(BatchRenderer renderer, float delta) {
			for(int i = 0; i < taps.size(); i++) {
				Tap tap = taps.get(i);
				if(tap.enabled.getValue()) {
					// The same half split as EchoesSection's side label picks the color; a
					// disabled tap is drawn in offColor whichever half it is in.
					renderer.a(i < taps.size() / 2 ? leftColor : rightColor);
				} else {
					renderer.a(offColor);
				}
				renderer.drawAt(dotTexture, tap.x, tap.y);
				// Only the selected tap gets a ring, drawn in the theme color over its dot.
				if(selectedIndex.getValue() == i) {
					renderer.a(fadeBuffer.color);
					renderer.drawAt(ringTexture, tap.x, tap.y);
				}
			}
			return;
		}

		@Override
		public final void dataChanged(Object key, Object value) {
			for(Tap tap : taps) {
				// x runs across the plot width by pos, and y is inverted by level: level 1 sits at
				// plotY and level 0 at plotY + height. For example, pos 0.5 with width 400 gives x
				// = plotX + 200.
				tap.x = diagram.plotX + diagram.width * BindingHelper.readSnappedFloat(tap.pos);
				tap.y = diagram.plotY + diagram.height * (1.0F - BindingHelper.readSnappedFloat(tap.level));
			}
			return;
		}

		@Override
		public final boolean touchDown(float x, float y, int pointer) {
			// Adding the origin puts the touch in the same coordinates as tap.x and tap.y.
			float tx = x + originX;
			float ty = y + originY;

			for(int i = 0; i < taps.size(); i++) {
				Tap tap = taps.get(i);
				// The hit radius is 1.5 times ringRadius (22.5 dp), and the first tap in list
				// order within reach wins. Recording the offset keeps the grabbed point under the
				// finger, and setting the index fires EchoesSection's rebinding.
				if(isNear(tx, ty, tap.x, tap.y, 1.5F * ringRadius)) {
					levelOffsetX = tap.x - tx;
					levelOffsetY = tap.y - ty;
					selectedIndex.setValue(i, this);
					return dragging = true;
				}
			}
			return dragging = false;
		}

		/**
		 * The offset from the touch point to the grabbed tap's centre, recorded in touchDown and
		 * added back in touchDragged.
		 */
		private float levelOffsetX, levelOffsetY;

		@Override
		public final void touchDragged(float x, float y) {
			if(!dragging) return;
			float tx = x + originX;
			float ty = y + originY;
			Tap tap = taps.get(selectedIndex.getValue());
			if(tap == null) return;

			// This inverts dataChanged's mapping. With plotX 100, width 400, tx 300 and an offset
			// of 0, pos is (300 - 100) / 400 = 0.5. Values outside the plot clamp to 0 or 1.
			float posValue = MathUtil.clamp01((tx - diagram.plotX + levelOffsetX) / diagram.width);
			float levelValue = MathUtil.clamp01((ty - diagram.plotY + levelOffsetY) / diagram.height);
			BindingHelper.setSnappedFloat(tap.pos, posValue, this);
			// Writes 1 - levelValue to match the inverted y in dataChanged.
			BindingHelper.setSnappedFloat(tap.level, 1.0F - levelValue, this);
			return;
		}

		@Override
		public final void touchUp(float x, float y, int pointer) {
			dragging = false;
			return;
		}
	}

	/**
	 * Draws a grid of 6 horizontal and 11 vertical lines with tick labels, and exposes the plot
	 * area (plotX, plotY, width, height) that TapEditor maps taps into.
	 */
	public static final class Diagram extends Actor {

		private final float[] yTickPositions;
		private final Label[] yTickLabels;
		private final float[] xTickPositions;
		private final Label[] xTickLabels;
		final Button grid;
		public float plotX, plotY;
		public float width, height;
		float gridColor;

		public Diagram(ScreenManager screens) {
			super(screens);

			yTickPositions = new float[6];
			yTickLabels = new Label[6];
			xTickPositions = new float[11];
			xTickLabels = new Label[11];

			grid = new Button(screens, "diagram-grid");
			// The style is applied before the labels are built, so gridColor is already set when
			// each label's color is assigned.
			applyStyle(grid.state);

			float mult = -40.0F;
			for(int i = 0; i < yTickLabels.length; i++) {
				Label tickLabel;
				(tickLabel = new Label(screens, Formats.formatDecimal(mult, 0, false), 0, 1))
				.setFontSize(ControlPanel.SIZE_TINY);
				tickLabel.setColor(gridColor);
				yTickLabels[i] = tickLabel;
				// Y labels step by 50 / 5 = 10, giving -40, -30, -20, -10, 0 and 10; the x loop
				// below steps by 200 / 10 = 20, from 0 to 200.
				mult += 50.0F / (yTickLabels.length - 1);
			}

			mult = 0.0F;
			for(int i = 0; i < xTickLabels.length; i++) {
				Label tickLabel;
				(tickLabel = new Label(screens, Formats.formatDecimal(mult, 0, false), 0, 1))
				.setFontSize(ControlPanel.SIZE_TINY);
				tickLabel.setColor(gridColor);
				xTickLabels[i] = tickLabel;
				mult += 200.0F / (xTickLabels.length - 1);
			}
		}

		private void applyStyle(RecordCache.Values style) {
			gridColor = Colors.pack(style.getFirstItem("color"));
		}

		@Override
		public final void dispose() {
			return;
		}

		@Override
		public final void fireListeners() {
			super.fireListeners();
			grid.fireListeners();
			for(Label label : xTickLabels) label.fireListeners();
			for(Label label : yTickLabels) label.fireListeners();
			return;
		}

		@Override
		public final void onBoundsChanged() {
			grid.layout(originX, originY, boundsWidth, boundsHeight);
			float snipSize = Metrics.dp * 10.0F;
			float labelWidth = Metrics.dp * 30.0F;
			float rightSpacing = labelWidth * 1.1F;
			float topPadding = Metrics.dp * 10.0F;
			// The plot area leaves 33 dp on the left for labels (30 dp times 1.1), 15 dp on the
			// right, 10 dp at the top and 20 dp at the bottom.
			plotX = originX + rightSpacing;
			width = boundsWidth - rightSpacing - labelWidth * 0.5F;
			plotY = originY + topPadding;
			height = boundsHeight - topPadding - snipSize * 2.0F;

			float snipPad = snipSize;
			float rowStep = height / (yTickPositions.length - 1);
			// Ticks start at the bottom edge (plotY + height) and move up by rowStep; with a
			// height of 300, rowStep is 60. The first label therefore sits at the line where
			// TapEditor places level 0.
			float ty = plotY + height;
			for(int i = 0; i < yTickPositions.length; i++) {
				yTickPositions[i] = ty;
				ty -= rowStep;
			}

			float tlY = plotY + height;
			for(int i = 0; i < yTickLabels.length; i++) {
				yTickLabels[i].layout(originX, tlY - snipSize * 0.5F, labelWidth, snipSize);
				tlY -= rowStep;
			}

			// X labels sit 1.3 tick heights above the bottom edge, and each one is a column step
			// wide and centred on its line.
			float bY = originY + boundsHeight - snipPad * 1.3F;
			float columnStep = width / (xTickLabels.length - 1);
			float cx = plotX;
			for(int i = 0; i < xTickPositions.length; i++) {
				xTickPositions[i] = cx;
				xTickLabels[i].layout(cx - columnStep * 0.5F, bY, columnStep, snipSize);
				cx += columnStep;
			}
			return;
		}

		@Override
		public final void draw(BatchRenderer renderer, float delta) {
			if(!enabled) return;
			grid.draw(renderer, delta);
			// One color set covers every grid line drawn in the loops below.
			renderer.a(gridColor);
			for(int i = 0; i < yTickPositions.length; i++) {
				renderer.a(pixelRegion, plotX, yTickPositions[i], width, Metrics.dp);
			}
			for(int i = 0; i < xTickPositions.length; i++) {
				renderer.a(pixelRegion, xTickPositions[i], plotY, Metrics.dp, height);
			}
			for(int i = 0; i < yTickLabels.length; i++) yTickLabels[i].draw(renderer, delta);
			for(int i = 0; i < xTickLabels.length; i++) xTickLabels[i].draw(renderer, delta);
			return;
		}

		@Override
		public final boolean touchDown(float touchX, float touchY, int pointer) {
			// The diagram declines touches; dragging is handled by TapEditor.
			return false;
		}

		@Override
		public final void touchDragged(float touchX, float touchY) {
		}

		@Override
		public final void touchUp(float touchX, float touchY, int pointer) {
		}
	}
}
