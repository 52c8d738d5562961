/*
 * Builds a panel from one background image, two GainKnobs, a needle meter and two image toggle
 * buttons, each added as a child in the constructor. Whenever its bounds change, createScene
 * builds a new layout tree that places each control over the background at fixed numeric
 * positions, inside a scaled 10-unit horizontal margin. That tree is then laid out over the
 * panel's origin and size.
 */
package blob.wing;

import blob.meter5.NeedleMeter;
import blob.image.Widget;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.element.LayoutItem;
import blob.ek.BucketedScale;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;
import blob.widgets.ToggleButton;

public final class LaAmpPanel extends ClippedGroup
{
	public final Widget           fx;
	public final GainKnob         gainLeft;
	public final GainKnob         gainRight;
	public final NeedleMeter      curve;
	public final ToggleButton     switchLeft;
	public final ToggleButton     switchRight;

	public LaAmpPanel(ScreenManager screenManager)
	{ super(screenManager);
		final AssetRefs assets=new AssetRefs(screenManager);

			this.fx=new Widget(screenManager);
			this.fx.setLookup("wing_fx_la_amp");
			// Caps the background's width at 1000 scaled units, as the other margined panels here
			// do; Pia2250Panel and PseLevelPanel use 850.
			this.fx.maxWidth=1000*Metrics.scale;
		this.addChild(this.fx);

			this.gainLeft=new GainKnob(screenManager);
		this.addChild(this.gainLeft);

			this.gainRight=new GainKnob(screenManager);
		this.addChild(this.gainRight);

			this.curve=new NeedleMeter(screenManager);
				this.curve.setPivotY(1f);
				this.curve.needleFactor=-0.13f;
				this.curve.scale=1.45f;
				// Each array holds five buckets that run contiguously, each one starting where the
				// previous one ends. The first spans -20 to 0 with widths 10, 3, 2, 2 and 3; the
				// second spans 219 to 317 with widths 12, 15, 14, 12 and 45.
				this.curve.curve=new NeedleMeter.ScaleCurve
				( new BucketedScale.Bucket[]
					{ new BucketedScale.Bucket(-20,-10f,1),
						new BucketedScale.Bucket(-10,-7f,1),
						new BucketedScale.Bucket(-7,-5f,1),
						new BucketedScale.Bucket(-5,-3f,1),
						new BucketedScale.Bucket(-3,0,1)
					}
				, new BucketedScale.Bucket[]
					{ new BucketedScale.Bucket(219f,231f,1),
						new BucketedScale.Bucket(231f,246f,1),
						new BucketedScale.Bucket(246f,260f,1),
						new BucketedScale.Bucket(260f,272f,1),
						new BucketedScale.Bucket(272f,317f,1),
					}
				);
		this.addChild(this.curve);

			// Both switches use the same off and on image names and the same 0.4 scale; only their
			// layout positions differ.
			this.switchLeft=new ToggleButton(screenManager,"wing_la_sw_off","wing_la_sw_on");
			this.switchLeft.setScale(0.4f);
		this.addChild(this.switchLeft);

			this.switchRight=new ToggleButton(screenManager,"wing_la_sw_off","wing_la_sw_on");
			this.switchRight.setScale(0.4f);
		this.addChild(this.switchRight);
	}

	@Override
	public final void onBoundsChanged()
	{
		// A fresh scene is built on every bounds change and is not stored, so the layout always
		// follows the current origin and size.
		this.createScene().layout(this.originX,this.originY,this.boundsWidth,this.boundsHeight);
	}

	@Override
	public final LayoutItem createScene()
	{
		final PaddedNode root=new PaddedNode();
			root.setHorizontalMargins(10*Metrics.scale);

				final OverlayLayout fxLayer=new OverlayLayout();
					fxLayer.content=this.fx;
					// The two gain knobs share their last three values (0.34, 0.15, 0.68) and
					// differ only in the first, 0.195 versus 0.66.
					fxLayer.addChild(this.gainLeft,0.195f,0.34f,0.15f,0.68f);
					fxLayer.addChild(this.gainRight,0.66f,0.34f,0.15f,0.68f);
					fxLayer.addChild(this.curve,0.414f,0.3f,0.2f,0.42f);
					fxLayer.addChild(this.switchLeft,0.05f,0.5f,0.08f,0.2f);
					fxLayer.addChild(this.switchRight,0.842f,0.5f,0.08f,0.2f);
				// The overlay is built before it becomes the root's child, and the root is built
				// last, so building goes from inner to outer.
				fxLayer.build();

			root.child=fxLayer;
		root.build();
		return root;
	}
}
