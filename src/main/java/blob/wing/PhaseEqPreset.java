/*
 * Builds an equalizer panel inside a ClippedGroup: seven bar sliders and two toggle buttons, with
 * a header label and a footer selector button. The constructor creates and registers each widget
 * once. createScene arranges the same objects into a new tree: four two-item columns in a row,
 * with the Hi Q toggle as a separate row child between the second and third columns.
 * onBoundsChanged rebuilds that tree and lays it out over the group's current origin and size.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.buttons.ToggleButton;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

/**
 * EQ panel: four columns of two stacked items in a row, with a Hi Q toggle
 * after the second column and a PHASE toggle under the last slider.
 */
public final class PhaseEqPreset extends ClippedGroup
{
	public final Button eqSelector;
	public final Label eqLabel;

	public final BarSlider bandA;
	public final BarSlider bandB;
	public final BarSlider bandC;
	public final BarSlider bandD;
	public final ToggleButton hiQKnob;
	public final BarSlider bandE;
	public final BarSlider bandF;
	public final BarSlider bandG;
	public final ToggleButton phaseKnob;

	public PhaseEqPreset(final ScreenManager context)
	{
		super(context);
		new AssetRefs(context);

		eqSelector = new Button(context);
		eqSelector.setText("slEqV3");
		addChild(eqSelector);

		eqLabel = new Label(context, "Tube CB");
		addChild(eqLabel);

		bandA = new BarSlider(context);
		bandA.setStyle("slEqV3");
		addChild(bandA);

		bandB = new BarSlider(context);
		// bandB, bandD and bandF are the only sliders given a preferred size, 120 * scale on both
		// sides, for example 180 by 180 at scale 1.5; the other sliders are not sized here.
		bandB.setPreferredHeight(120 * Metrics.scale);
		bandB.setPreferredWidth(120 * Metrics.scale);
		bandB.setStyle("slEqV3");
		addChild(bandB);

		bandC = new BarSlider(context);
		bandC.setStyle("slEqV3");
		addChild(bandC);

		bandD = new BarSlider(context);
		bandD.setPreferredHeight(120 * Metrics.scale);
		bandD.setPreferredWidth(120 * Metrics.scale);
		bandD.setStyle("slEqV3");
		addChild(bandD);

		hiQKnob = new ToggleButton(context, "Hi Q");
		hiQKnob.onText("slEqV3");
		addChild(hiQKnob);

		bandE = new BarSlider(context);
		bandE.setStyle("slEqV3");
		addChild(bandE);

		bandF = new BarSlider(context);
		bandF.setPreferredHeight(120 * Metrics.scale);
		bandF.setPreferredWidth(120 * Metrics.scale);
		bandF.setStyle("slEqV3");
		addChild(bandF);

		bandG = new BarSlider(context);
		bandG.setStyle("slEqV3");
		addChild(bandG);

		phaseKnob = new ToggleButton(context, "PHASE");
		phaseKnob.onText("slEqV3");
		addChild(phaseKnob);
	}

	@Override
	public final LayoutItem createScene()
	{
		final float s = Metrics.scale;
		final float pad = 12 * s;
		// gap1 is 0, so the columns and the Hi Q toggle sit edge to edge in the row. gap2 of 20 *
		// scale separates the two items inside each column, 20 units at scale 1.
		final float gap1 = 0 * s;
		final float gap2 = 20 * s;

		final AlignedLayout root = new AlignedLayout();

		final HeaderFooterLayout con = new HeaderFooterLayout();
		con.footer = eqSelector;
		con.header = eqLabel;

		final PaddedNode p = new PaddedNode();
		p.setMargins(pad);

		final HorizontalLayout hbox = new HorizontalLayout(0, gap1);

		// First column: Band A above Band B
		final ColumnLayout col1 = new ColumnLayout(0, gap2);
		col1.addChild(bandA);
		col1.addChild(bandB);
		col1.build();
		hbox.addChild(col1);

		// Second column: Band C above Band D
		final ColumnLayout col2 = new ColumnLayout(0, gap2);
		col2.addChild(bandC);
		col2.addChild(bandD);
		col2.build();
		hbox.addChild(col2);

		// Hi Q toggle between column 2 and 3
		hbox.addChild(hiQKnob);

		// Third column: Band E above Band F
		final ColumnLayout col3 = new ColumnLayout(0, gap2);
		col3.addChild(bandE);
		col3.addChild(bandF);
		col3.build();
		hbox.addChild(col3);

		// Last column: Band G above the PHASE toggle
		final ColumnLayout col4 = new ColumnLayout(0, gap2);
		col4.addChild(bandG);
		col4.addChild(phaseKnob);
		col4.build();
		hbox.addChild(col4);

		hbox.build();

		p.child = hbox;
		p.build();
		con.addChild(p);
		con.build();

		root.child = con;
		root.build();
		return root;
	}

	@Override
	public final void onBoundsChanged()
	{
		final LayoutItem root = createScene();
		root.layout(originX, originY, boundsWidth, boundsHeight);
	}
}
