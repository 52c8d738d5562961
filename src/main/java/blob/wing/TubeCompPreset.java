/*
 * Builds a compressor panel inside a ClippedGroup: six bar sliders, with a header label and a
 * footer selector button. The constructor creates and registers each widget once under one style
 * key. createScene stacks two horizontal rows of three sliders in a single column, with the second
 * row led by a spacer. That column is wrapped in padding between header and footer.
 * onBoundsChanged rebuilds this tree and lays it out over the group's current origin and size.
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
import blob.ui.tabs.Spacer;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

/**
 * Tube CB compressor panel: six sliders in two rows of three, the second row indented.
 */
public final class TubeCompPreset extends ClippedGroup
{
	public final Button compSelector;
	public final Label compLabel;

	public final BarSlider bandA;
	public final BarSlider bandB;
	public final BarSlider bandC;
	public final BarSlider bandD;
	public final BarSlider bandE;
	public final BarSlider bandF;

	public TubeCompPreset(final ScreenManager context)
	{
		super(context);
		new AssetRefs(context);

		compSelector = new Button(context);
		compSelector.setText("slCompCb");
		addChild(compSelector);

		compLabel = new Label(context, "Tube CB");
		addChild(compLabel);

		bandA = new BarSlider(context);
		bandA.setStyle("slCompCb");
		addChild(bandA);

		bandB = new BarSlider(context);
		bandB.setStyle("slCompCb");
		addChild(bandB);

		bandC = new BarSlider(context);
		bandC.setStyle("slCompCb");
		addChild(bandC);

		bandD = new BarSlider(context);
		bandD.setStyle("slCompCb");
		addChild(bandD);

		bandE = new BarSlider(context);
		bandE.setStyle("slCompCb");
		addChild(bandE);

		bandF = new BarSlider(context);
		bandF.setStyle("slCompCb");
		addChild(bandF);
	}

	@Override
	public final LayoutItem createScene()
	{
		final float s = Metrics.scale;
		final float pad = 12 * s;
		// groupGap of 30 * scale spaces the sliders within each row, and colGap of 20 * scale
		// spaces the two rows in the column, for example 60 and 40 at scale 2.
		final float groupGap = 30 * s;
		final float colGap = 20 * s;

		final AlignedLayout root = new AlignedLayout();

		final HeaderFooterLayout con = new HeaderFooterLayout();
		con.footer = compSelector;
		con.header = compLabel;

		final PaddedNode p = new PaddedNode();
		p.setMargins(pad);

		// hbox holds only col1 and has zero spacing, so it adds a layout level without adding
		// space.
		final HorizontalLayout hbox = new HorizontalLayout(0, 0 * s);

		// Two rows of three sliders, stacked
		final ColumnLayout col1 = new ColumnLayout(0, colGap);

		// First row
		final HorizontalLayout lowRow = new HorizontalLayout(0, groupGap);
		lowRow.addChild(bandA);
		lowRow.addChild(bandB);
		lowRow.addChild(bandC);
		lowRow.build();
		col1.addChild(lowRow);

		// Second row, indented by a spacer
		final HorizontalLayout highRow = new HorizontalLayout(0, groupGap);
		{
			// The 50 * scale spacer is the first child of the second row, shifting bandD, bandE
			// and bandF to the right of bandA, bandB and bandC.
			final Spacer spacer2 = new Spacer(screenMgr);
			spacer2.setPreferredWidth(50 * s);
			highRow.addChild(spacer2);
		}
		highRow.addChild(bandD);
		highRow.addChild(bandE);
		highRow.addChild(bandF);
		highRow.build();
		col1.addChild(highRow);

		col1.build();
		hbox.addChild(col1);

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
