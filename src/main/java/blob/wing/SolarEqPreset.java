/*
 * Builds an equalizer panel inside a ClippedGroup: six bar sliders, a caption label and two toggle
 * buttons, with a header label and a footer selector button. The constructor creates and registers
 * each widget once, and the sliders and toggles share one style key. createScene places the
 * widgets in a new row of six columns and two width spacers, using height spacers to stagger the
 * sliders vertically. onBoundsChanged lays the new tree out over the group's current origin and
 * size.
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
import blob.ui.tabs.Spacer;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

/**
 * Solar 69 EQ panel: a row of slider columns with spacers, a Lo Cut label,
 * a Peak toggle and a phase toggle.
 */
public final class SolarEqPreset extends ClippedGroup
{
	public final Button eqSelector;
	public final Label eqLabel;

	public final BarSlider bandA;
	public final Label lowCutLabel;
	public final BarSlider bandB;
	public final BarSlider bandC;
	public final BarSlider bandD;
	public final ToggleButton peakKnob;
	public final BarSlider bandE;
	public final BarSlider bandF;
	public final ToggleButton phaseKnob;

	public SolarEqPreset(final ScreenManager context)
	{
		super(context);
		new AssetRefs(context);

		eqSelector = new Button(context);
		eqSelector.setText("slEqSol");
		addChild(eqSelector);

		eqLabel = new Label(context, "Solar 69");
		addChild(eqLabel);

		bandA = new BarSlider(context);
		bandA.setStyle("slEqSol");
		addChild(bandA);

		lowCutLabel = new Label(context, "50Hz Lo Cut");
		addChild(lowCutLabel);

		bandB = new BarSlider(context);
		bandB.setStyle("slEqSol");
		addChild(bandB);

		bandC = new BarSlider(context);
		bandC.setStyle("slEqSol");
		addChild(bandC);

		bandD = new BarSlider(context);
		bandD.setStyle("slEqSol");
		addChild(bandD);

		peakKnob = new ToggleButton(context, "Peak");
		peakKnob.onText("slEqSol");
		addChild(peakKnob);

		bandE = new BarSlider(context);
		bandE.setStyle("slEqSol");
		addChild(bandE);

		bandF = new BarSlider(context);
		bandF.setStyle("slEqSol");
		addChild(bandF);

		phaseKnob = new ToggleButton(context, "Ø");
		phaseKnob.onText("slEqSol");
		addChild(phaseKnob);
	}

	@Override
	public final LayoutItem createScene()
	{
		final float s = Metrics.scale;
		// Padding here is 20 * scale and the row gap 10 * scale, which is more padding than the 12
		// * scale used by the other panels; at scale 2 they are 40 and 20.
		final float pad = 20 * s;
		final float gap = 10 * s;

		final AlignedLayout root = new AlignedLayout();

		final HeaderFooterLayout con = new HeaderFooterLayout();
		con.footer = eqSelector;
		con.header = eqLabel;

		final PaddedNode p = new PaddedNode();
		p.setMargins(pad);

		final HorizontalLayout hbox = new HorizontalLayout(0, gap);

		// Top spacer, Band A, then the "50Hz Lo Cut" label
		final ColumnLayout leftCol = new ColumnLayout(0, 0 * s);
		{
			final Spacer s1 = new Spacer(screenMgr);
			// The 80 * scale top spacers in leftCol and col1 push bandA and bandC down. The 60 *
			// scale spacer under bandB instead leaves room below it.
			s1.setPreferredHeight(80 * s);
			leftCol.addChild(s1);
		}
		leftCol.addChild(bandA);
		leftCol.addChild(lowCutLabel);
		leftCol.build();
		hbox.addChild(leftCol);

		// Band B above a spacer
		final ColumnLayout spacerCol0 = new ColumnLayout(0, 0 * s);
		spacerCol0.addChild(bandB);
		{
			final Spacer s2 = new Spacer(screenMgr);
			s2.setPreferredHeight(60 * s);
			spacerCol0.addChild(s2);
		}
		spacerCol0.build();
		hbox.addChild(spacerCol0);

		// Top spacer, then Band C
		final ColumnLayout col1 = new ColumnLayout(0, 0 * s);
		{
			final Spacer s3 = new Spacer(screenMgr);
			s3.setPreferredHeight(80 * s);
			col1.addChild(s3);
		}
		col1.addChild(bandC);
		col1.build();
		hbox.addChild(col1);

		final ColumnLayout col2 = new ColumnLayout(0, 0 * s);
		col2.addChild(bandD);
		col2.addChild(peakKnob);
		col2.build();
		hbox.addChild(col2);

		// Fixed 20 * scale width spacers sit on both sides of col3 as extra row children, widening
		// the space around bandE.
		final Spacer s4 = new Spacer(screenMgr);
		s4.setPreferredWidth(20 * s);
		hbox.addChild(s4);

		final ColumnLayout col3 = new ColumnLayout(0, 0 * s);
		col3.addChild(bandE);
		col3.build();
		hbox.addChild(col3);

		final Spacer s5 = new Spacer(screenMgr);
		s5.setPreferredWidth(20 * s);
		hbox.addChild(s5);

		// The last column puts the phase toggle under bandF, just as col2 puts the Peak toggle
		// under bandD.
		final ColumnLayout col4 = new ColumnLayout(0, 0 * s);
		col4.addChild(bandF);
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
