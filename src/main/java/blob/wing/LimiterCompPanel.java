/*
 * Builds a panel from a background image, two WingSoulButtons labelled "IN", five WingPanelTop
 * controls and a BarMeter, each added as a child in the constructor. On every bounds change
 * createScene builds a new overlay tree that places those controls at fixed positions over the
 * background, inside a scaled 10-unit horizontal margin. That tree is then laid out over the
 * panel's origin and size.
 */
package blob.wing;

import blob.meter5.BarMeter;
import blob.image.Widget;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class LimiterCompPanel extends ClippedGroup
{
	public final Widget           fx;
	public final WingSoulButton   inputLeft;
	public final WingSoulButton   inputRight;
	public final WingPanelTop        lowKnob;
	public final WingPanelTop        lowMidKnob;
	public final WingPanelTop        midKnob;
	public final WingPanelTop        highMidKnob;
	public final WingPanelTop        highKnob;
	public final BarMeter         outputFader;

	public LimiterCompPanel(ScreenManager screenManager)
	{ super(screenManager);
		final AssetRefs assets=new AssetRefs(screenManager);

			this.fx=new Widget(screenManager);
			this.fx.setLookup("wing_fx_limcmp");
			this.fx.maxWidth=1000*Metrics.scale;
		this.addChild(this.fx);

			this.inputLeft=new WingSoulButton(screenManager,-4.28676E37f,"IN");
		this.addChild(this.inputLeft);

			this.inputRight=new WingSoulButton(screenManager,-4.28676E37f,"IN");
		this.addChild(this.inputRight);

			// All five WingPanelTop controls take the same second argument, 1, so only their
			// fields and layout positions tell them apart.
			this.lowKnob=new WingPanelTop(screenManager,1);
		this.addChild(this.lowKnob);

			this.lowMidKnob=new WingPanelTop(screenManager,1);
		this.addChild(this.lowMidKnob);

			this.midKnob=new WingPanelTop(screenManager,1);
		this.addChild(this.midKnob);

			this.highMidKnob=new WingPanelTop(screenManager,1);
		this.addChild(this.highMidKnob);

			this.highKnob=new WingPanelTop(screenManager,1);
		this.addChild(this.highKnob);

			this.outputFader=new BarMeter(screenManager);
		this.addChild(this.outputFader);
	}

	@Override
	public final void onBoundsChanged()
	{
		this.createScene().layout(this.originX,this.originY,this.boundsWidth,this.boundsHeight);
	}

	@Override
	public final LayoutItem createScene()
	{
		final PaddedNode root=new PaddedNode();
			root.setHorizontalMargins(10*Metrics.scale);

				final OverlayLayout fxLayer=new OverlayLayout();
					fxLayer.content=this.fx;
					// Both input buttons share the second value 0.69 and the size values 0.085 and
					// 0.15; they differ only at 0.47 and 0.835.
					fxLayer.addChild(this.inputLeft,0.47f,0.69f,0.085f,0.15f);
					fxLayer.addChild(this.inputRight,0.835f,0.69f,0.085f,0.15f);
					// Three controls sit at second value 0.38 (lowKnob, lowMidKnob, midKnob) and
					// two at 0.09 (highMidKnob, highKnob). All five share the size values 0.1 and
					// 0.49.
					fxLayer.addChild(this.lowKnob,0.086f,0.38f,0.1f,0.49f);
					fxLayer.addChild(this.lowMidKnob,0.268f,0.38f,0.1f,0.49f);
					fxLayer.addChild(this.midKnob,0.631f,0.38f,0.1f,0.49f);
					fxLayer.addChild(this.highMidKnob,0.45f,0.09f,0.1f,0.49f);
					fxLayer.addChild(this.highKnob,0.813f,0.09f,0.1f,0.49f);
					// The output meter is the narrowest child (0.021) and the tallest (0.8), and
					// it has the largest first value, 0.974.
					fxLayer.addChild(this.outputFader,0.974f,0.09f,0.021f,0.8f);
				fxLayer.build();

			root.child=fxLayer;
		root.build();
		return root;
	}
}
