/*
 * Builds an equalizer panel inside a ClippedGroup: six bar sliders, a header label and a footer
 * selector button. The constructor creates every widget once, gives each slider the same style key
 * and registers it through addChild. Each call to createScene wraps those same widget objects in a
 * new tree. The sliders sit in one horizontal row, which is padded, placed between header and
 * footer, and aligned at the root. onBoundsChanged runs createScene and lays the new tree out over
 * the group's current origin and size, so widget positions follow every bounds change.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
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
 * Baxandall EQ panel: six sliders in one row.
 */
public final class BaxandallEqPreset extends ClippedGroup
{
	public final Button eqSelector;
	public final Label eqLabel;

	public final BarSlider bandLow;
	public final BarSlider bandLowMid;
	public final BarSlider bandMid;
	public final BarSlider bandHighMid;
	public final BarSlider bandHigh;
	public final BarSlider bandAir;

	public BaxandallEqPreset(final ScreenManager context)
	{
		super(context);
		new AssetRefs(context);

		eqSelector = new Button(context);
		eqSelector.setText("slEqAlp");
		addChild(eqSelector);

		eqLabel = new Label(context, "BAXANDALL EQ");
		addChild(eqLabel);

		bandLow = new BarSlider(context);
		bandLow.setStyle("slEqAlp");
		addChild(bandLow);

		bandLowMid = new BarSlider(context);
		bandLowMid.setStyle("slEqAlp");
		addChild(bandLowMid);

		bandMid = new BarSlider(context);
		bandMid.setStyle("slEqAlp");
		addChild(bandMid);

		bandHighMid = new BarSlider(context);
		bandHighMid.setStyle("slEqAlp");
		addChild(bandHighMid);

		bandHigh = new BarSlider(context);
		bandHigh.setStyle("slEqAlp");
		addChild(bandHigh);

		bandAir = new BarSlider(context);
		bandAir.setStyle("slEqAlp");
		addChild(bandAir);
	}

	@Override
	public final LayoutItem createScene()
	{
		// All sizes scale with Metrics.scale; at a scale of 2 the gap becomes 10 and the padding
		// 24.
		final float s = Metrics.scale;
		final float gap = 5 * s;
		final float pad = 12 * s;

		final AlignedLayout root = new AlignedLayout();

		final HeaderFooterLayout con = new HeaderFooterLayout();
		con.footer = eqSelector;
		con.header = eqLabel;

		final PaddedNode p = new PaddedNode();
		p.setMargins(pad);

		final HorizontalLayout hbox = new HorizontalLayout(0, gap);
		hbox.addChild(bandLow);
		hbox.addChild(bandLowMid);
		hbox.addChild(bandMid);
		hbox.addChild(bandHighMid);
		hbox.addChild(bandHigh);
		hbox.addChild(bandAir);
		// The row is built only after all six sliders are added and before it is handed to the
		// padded node, so each level is built from the inside out.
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
