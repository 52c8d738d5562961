/*
 * Builds a panel inside a ClippedGroup: six bar sliders in three stacked pairs and two Peak toggle
 * buttons, with a header label and a footer selector button. The constructor creates and registers
 * each widget once. createScene puts the same objects into a new tree on every call, and
 * onBoundsChanged lays that tree out over the group's current origin and size. The row has seven
 * children in order: the first pair, the first toggle, a spacer, the middle pair, a spacer, the
 * second toggle and the last pair.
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
 * RC 500 panel: three stacked slider pairs in a row, with a Peak toggle after
 * the first pair and another before the last pair.
 */
public final class Rc500Preset extends ClippedGroup
{
	public final Button compSelector;
	public final Label compLabel;

	public final BarSlider bandLowA;
	public final BarSlider bandLowB;
	public final ToggleButton peakFirst;
	public final BarSlider bandMidA;
	public final BarSlider bandMidB;
	public final ToggleButton peakSecond;
	public final BarSlider bandHighA;
	public final BarSlider bandHighB;

	public Rc500Preset(final ScreenManager context)
	{
		super(context);
		new AssetRefs(context);

		compSelector = new Button(context);
		compSelector.setText("slCompFc670");
		addChild(compSelector);

		compLabel = new Label(context, "RC 500");
		addChild(compLabel);

		bandLowA = new BarSlider(context);
		bandLowA.setStyle("slEqAlp");
		addChild(bandLowA);

		bandLowB = new BarSlider(context);
		bandLowB.setStyle("slEqAlp");
		addChild(bandLowB);

		peakFirst = new ToggleButton(context, "Peak");
		// Both Peak toggles get a preferred width of 60 * scale, for example 120 at scale 2, while
		// the sliders are not sized here.
		peakFirst.setPreferredWidth(60 * Metrics.scale);
		addChild(peakFirst);

		bandMidA = new BarSlider(context);
		bandMidA.setStyle("slEqAlp");
		addChild(bandMidA);

		bandMidB = new BarSlider(context);
		bandMidB.setStyle("slEqAlp");
		addChild(bandMidB);

		peakSecond = new ToggleButton(context, "Peak");
		peakSecond.setPreferredWidth(60 * Metrics.scale);
		addChild(peakSecond);

		bandHighA = new BarSlider(context);
		bandHighA.setStyle("slEqAlp");
		addChild(bandHighA);

		bandHighB = new BarSlider(context);
		bandHighB.setStyle("slEqAlp");
		addChild(bandHighB);
	}

	@Override
	public final LayoutItem createScene()
	{
		final float s = Metrics.scale;
		final float pad = 12 * s;
		// The single gap of 1 * scale serves both the row and the three columns, so pairs and
		// toggles sit almost touching.
		final float gap = 1 * s;

		final AlignedLayout root = new AlignedLayout();

		final HeaderFooterLayout con = new HeaderFooterLayout();
		con.footer = compSelector;
		con.header = compLabel;

		final PaddedNode p = new PaddedNode();
		p.setMargins(pad);

		final HorizontalLayout layout = new HorizontalLayout(0, gap);

		// First slider pair, then its Peak toggle
		final ColumnLayout leftCol = new ColumnLayout(0, gap);
		leftCol.addChild(bandLowA);
		leftCol.addChild(bandLowB);
		leftCol.build();
		layout.addChild(leftCol);

		layout.addChild(peakFirst);

		// The two 25 * scale spacers are new objects on every createScene call and are not
		// registered with addChild, unlike the constructor's widgets; they exist only inside the
		// returned tree.
		final Spacer spacer8 = new Spacer(screenMgr);
		spacer8.setPreferredWidth(25*Metrics.scale);
		layout.addChild(spacer8);

		// Middle slider pair between two spacers
		final ColumnLayout centerCol = new ColumnLayout(0, gap);
		centerCol.addChild(bandMidA);
		centerCol.addChild(bandMidB);
		centerCol.build();
		layout.addChild(centerCol);

		final Spacer spacer9 = new Spacer(screenMgr);
		spacer9.setPreferredWidth(25*Metrics.scale);
		layout.addChild(spacer9);

		// Second Peak toggle, then the last slider pair
		layout.addChild(peakSecond);

		final ColumnLayout rightCol = new ColumnLayout(0, gap);
		rightCol.addChild(bandHighA);
		rightCol.addChild(bandHighB);
		rightCol.build();
		layout.addChild(rightCol);

		layout.build();
		p.child = layout;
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
