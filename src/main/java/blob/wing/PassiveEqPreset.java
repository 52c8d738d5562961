/*
 * Builds a passive equalizer panel inside a ClippedGroup: eight bar sliders, a header label and a
 * footer selector button. The constructor creates and registers every widget once, and all sliders
 * share one style key. createScene builds a new layout tree from those same widgets each time it
 * is called. onBoundsChanged calls createScene and lays the result out over the group's current
 * origin and size. In the row, two column groups alternate with single sliders, so hbox holds four
 * children in order: col1, bandMidB, col3 and bandTopB.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

/**
 * Passive EQ panel: two groups, each a side-by-side slider pair above a third
 * slider, followed by one more slider.
 */
public final class PassiveEqPreset extends ClippedGroup
{
	public final Button eqSelector;
	public final Label eqLabel;

	public final BarSlider bandLowA;
	public final BarSlider bandLowB;
	public final BarSlider bandMidA;
	public final BarSlider bandMidB;
	public final BarSlider bandHighA;
	public final BarSlider bandHighB;
	public final BarSlider bandTopA;
	public final BarSlider bandTopB;

	public PassiveEqPreset(final ScreenManager context)
	{
		super(context);
		new AssetRefs(context);

		eqSelector = new Button(context);
		eqSelector.setText("slEqPas");
		addChild(eqSelector);

		eqLabel = new Label(context, "Passive EQ");
		addChild(eqLabel);

		bandLowA = new BarSlider(context);
		bandLowA.setStyle("slEqPas");
		addChild(bandLowA);

		bandLowB = new BarSlider(context);
		bandLowB.setStyle("slEqPas");
		addChild(bandLowB);

		bandMidA = new BarSlider(context);
		bandMidA.setStyle("slEqPas");
		addChild(bandMidA);

		bandMidB = new BarSlider(context);
		bandMidB.setStyle("slEqPas");
		addChild(bandMidB);

		bandHighA = new BarSlider(context);
		bandHighA.setStyle("slEqPas");
		addChild(bandHighA);

		bandHighB = new BarSlider(context);
		bandHighB.setStyle("slEqPas");
		addChild(bandHighB);

		bandTopA = new BarSlider(context);
		bandTopA.setStyle("slEqPas");
		addChild(bandTopA);

		bandTopB = new BarSlider(context);
		bandTopB.setStyle("slEqPas");
		addChild(bandTopB);
	}

	@Override
	public final LayoutItem createScene()
	{
		// With rowGap and the inner pair spacing both at 0 * s, stacked and paired sliders touch.
		// Only the 15 * s column gap and the 12 * s padding separate anything, for example 30 and
		// 24 at scale 2.
		final float s = Metrics.scale;
		final float colGap = 15 * s;
		final float rowGap = 0 * s;
		final float pad = 12 * s;

		final AlignedLayout root = new AlignedLayout();

		final HeaderFooterLayout con = new HeaderFooterLayout();
		con.footer = eqSelector;
		con.header = eqLabel;

		final PaddedNode p = new PaddedNode();
		p.setMargins(pad);

		final HorizontalLayout hbox = new HorizontalLayout(0, colGap);

		// First group: low pair above the next slider
		final ColumnLayout col1 = new ColumnLayout(0, rowGap);
		final HorizontalLayout lowRow = new HorizontalLayout(0, 0 * s);
		lowRow.addChild(bandLowA);
		lowRow.addChild(bandLowB);
		// Each inner pair row is built before it goes into its column, and each column before it
		// goes into hbox, keeping the same inside-out build order as the outer layers.
		lowRow.build();
		col1.addChild(lowRow);
		col1.addChild(bandMidA);
		col1.build();
		hbox.addChild(col1);

		hbox.addChild(bandMidB);

		// Second group: high pair above the next slider
		final ColumnLayout col3 = new ColumnLayout(0, rowGap);
		final HorizontalLayout highRow = new HorizontalLayout(0, 0 * s);
		highRow.addChild(bandHighA);
		highRow.addChild(bandHighB);
		highRow.build();
		col3.addChild(highRow);
		col3.addChild(bandTopA);
		col3.build();
		hbox.addChild(col3);

		hbox.addChild(bandTopB);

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
