/*
 * Builds an equalizer panel inside a ClippedGroup: ten frequency toggle buttons and four gain bar
 * sliders, with a header label and a footer selector button. The constructor creates and registers
 * each widget once and gives every toggle a preferred height of 50 * scale. createScene pairs each
 * toggle column with the slider after it in one row, then adds a width spacer before the last
 * slider. The row is wrapped in padding between header and footer. onBoundsChanged rebuilds that
 * tree and lays it out over the group's current origin and size.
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
 * Vintage EQ panel: three columns of frequency toggles, each followed by a gain
 * slider, then a spacer and one more slider.
 */
public final class VintageEqPreset extends ClippedGroup
{
	public final Button eqSelector;
	public final Label eqLabel;

	public final ToggleButton freq220;
	public final ToggleButton freq110;
	public final ToggleButton freq60;
	public final ToggleButton freq35;

	public final BarSlider bandGainA;

	public final ToggleButton freq1600;
	public final ToggleButton freq700;
	public final ToggleButton freq360;

	public final BarSlider bandGainB;

	public final ToggleButton freq7200;
	public final ToggleButton freq4800;
	public final ToggleButton freq3200;

	public final BarSlider bandGainC;

	public final BarSlider bandGainD;

	public VintageEqPreset(final ScreenManager context)
	{
		super(context);
		new AssetRefs(context);

		eqSelector = new Button(context);
		eqSelector.setText("slEqVin");
		addChild(eqSelector);

		eqLabel = new Label(context, "Vintage EQ");
		addChild(eqLabel);

		// Low band toggles
		freq220 = new ToggleButton(context, "220 Hz");
		// Every toggle shares this 50 * scale height, which is also the value createScene uses for
		// its filler spacers, for example 75 at scale 1.5.
		freq220.setPreferredHeight(50 * Metrics.scale);
		freq220.onText("slFetComp");
		addChild(freq220);

		freq110 = new ToggleButton(context, "110 Hz");
		freq110.setPreferredHeight(50 * Metrics.scale);
		freq110.onText("slFetComp");
		addChild(freq110);

		freq60 = new ToggleButton(context, "60 Hz");
		freq60.setPreferredHeight(50 * Metrics.scale);
		freq60.onText("slFetComp");
		addChild(freq60);

		freq35 = new ToggleButton(context, "35 Hz");
		freq35.setPreferredHeight(50 * Metrics.scale);
		freq35.onText("slFetComp");
		addChild(freq35);

		// Low band gain
		bandGainA = new BarSlider(context);
		bandGainA.setStyle("slEqVin");
		addChild(bandGainA);

		// Low-Mid band toggles
		freq1600 = new ToggleButton(context, "1.6 kHz");
		freq1600.setPreferredHeight(50 * Metrics.scale);
		freq1600.onText("slFetComp");
		addChild(freq1600);

		freq700 = new ToggleButton(context, "700 Hz");
		freq700.setPreferredHeight(50 * Metrics.scale);
		freq700.onText("slFetComp");
		addChild(freq700);

		freq360 = new ToggleButton(context, "360 Hz");
		freq360.setPreferredHeight(50 * Metrics.scale);
		freq360.onText("slFetComp");
		addChild(freq360);

		// Low-Mid band gain
		bandGainB = new BarSlider(context);
		bandGainB.setStyle("slEqVin");
		addChild(bandGainB);

		// High-Mid band toggles
		freq7200 = new ToggleButton(context, "7.2 kHz");
		freq7200.setPreferredHeight(50 * Metrics.scale);
		freq7200.onText("slFetComp");
		addChild(freq7200);

		freq4800 = new ToggleButton(context, "4.8 kHz");
		freq4800.setPreferredHeight(50 * Metrics.scale);
		freq4800.onText("slFetComp");
		addChild(freq4800);

		freq3200 = new ToggleButton(context, "3.2 kHz");
		freq3200.setPreferredHeight(50 * Metrics.scale);
		freq3200.onText("slFetComp");
		addChild(freq3200);

		// High-Mid band gain
		bandGainC = new BarSlider(context);
		bandGainC.setStyle("slEqVin");
		addChild(bandGainC);

		// High band gain
		bandGainD = new BarSlider(context);
		bandGainD.setStyle("slEqVin");
		addChild(bandGainD);
	}

	@Override
	public final LayoutItem createScene()
	{
		final float s = Metrics.scale;
		final float gap = 5 * s;
		final float pad = 12 * s;
		final float sliderWidth = 50 * s;
		// fakeBut2Height equals the toggles' 50 * scale height, so a spacer of this height fills
		// the fourth slot in the columns that hold only three toggles.
		final float fakeBut2Height = 50 * s;

		final AlignedLayout root = new AlignedLayout();

		final HeaderFooterLayout con = new HeaderFooterLayout();
		con.footer = eqSelector;
		con.header = eqLabel;

		final PaddedNode p = new PaddedNode();
		p.setMargins(pad);

		final HorizontalLayout hbox = new HorizontalLayout(0, gap);

		// Low band: toggle column + gain slider
		final ColumnLayout col1 = new ColumnLayout(0, gap);
		col1.addChild(freq220);
		col1.addChild(freq110);
		col1.addChild(freq60);
		col1.addChild(freq35);
		col1.build();
		// The preferred width is set after col1.build(), giving each toggle column sliderWidth,
		// for example 100 at scale 2, as its preferred width in the row.
		col1.setPreferredWidth(sliderWidth);
		hbox.addChild(col1);
		hbox.addChild(bandGainA);

		// Low-Mid band: toggle column + gain slider
		final ColumnLayout col2 = new ColumnLayout(0, gap);
		col2.addChild(freq1600);
		col2.addChild(freq700);
		col2.addChild(freq360);
		// This spacer makes col2 four items tall like col1: three 50 * scale toggles plus one 50 *
		// scale spacer with 5 * scale gaps between them. That is 4 * 50 + 3 * 5 = 215 at scale 1,
		// if each item takes its preferred height.
		final Spacer spacer1 = new Spacer(screenMgr);
		spacer1.setPreferredHeight(fakeBut2Height);
		col2.addChild(spacer1);
		col2.build();
		col2.setPreferredWidth(sliderWidth);
		hbox.addChild(col2);
		hbox.addChild(bandGainB);

		// High-Mid band: toggle column + gain slider
		final ColumnLayout col3 = new ColumnLayout(0, gap);
		col3.addChild(freq7200);
		col3.addChild(freq4800);
		col3.addChild(freq3200);
		// This is the same filler as in col2 and keeps col3 level with the other toggle columns.
		final Spacer spacer2 = new Spacer(screenMgr);
		spacer2.setPreferredHeight(fakeBut2Height);
		col3.addChild(spacer2);
		col3.build();
		col3.setPreferredWidth(sliderWidth);
		hbox.addChild(col3);
		hbox.addChild(bandGainC);

		// High band: spacer + gain slider
		final Spacer spacer3 = new Spacer(screenMgr);
		// The last gain slider has no toggle column; a 10 * scale spacer stands in that place,
		// narrower than the 50 * scale columns before the other sliders.
		spacer3.setPreferredWidth(10 * s);
		hbox.addChild(spacer3);
		hbox.addChild(bandGainD);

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
		// The tree is rebuilt from scratch here on every bounds change, so any spacing edited in
		// createScene takes effect on the next resize without touching the constructor.
		final LayoutItem root = createScene();
		root.layout(originX, originY, boundsWidth, boundsHeight);
	}
}
