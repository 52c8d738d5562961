/*
 * Builds a panel from a background image, five RedKnobs, two LedIndicators and a needle meter with
 * a single-bucket scale. On each bounds change createScene places them over the background inside
 * a scaled 10-unit horizontal margin and returns the tree, which is then laid out over the panel's
 * origin and size.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.meter5.NeedleMeter;
import blob.image.Widget;
import blob.ek.BucketedScale;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class RedCPanel extends ClippedGroup
{
	public final Widget         fx;
	public final RedKnob        knobA;
	public final RedKnob        knobB;
	public final RedKnob        knobC;
	public final RedKnob        knobD;
	public final RedKnob        knobE;
	public final LedIndicator   ledA;
	public final LedIndicator   ledB;
	public final NeedleMeter    curve;

	public RedCPanel(ScreenManager screenManager)
	{ super(screenManager);
		final AssetRefs assets=new AssetRefs(screenManager);

			this.fx=new Widget(screenManager);
			this.fx.setLookup("wing_fx_red_c");
			this.fx.maxWidth=1000*Metrics.scale;
		this.addChild(this.fx);

			this.knobA=new RedKnob(screenManager);
		this.addChild(this.knobA);

			this.knobB=new RedKnob(screenManager);
		this.addChild(this.knobB);

			this.knobC=new RedKnob(screenManager);
		this.addChild(this.knobC);

			this.knobD=new RedKnob(screenManager);
		this.addChild(this.knobD);

			this.knobE=new RedKnob(screenManager);
		this.addChild(this.knobE);

			this.ledA=new LedIndicator(screenManager);
		this.addChild(this.ledA);

			this.ledB=new LedIndicator(screenManager);
		this.addChild(this.ledB);

			// Unlike LaAmpPanel's meter, this one sets no needleFactor and uses a scale of 1.6
			// instead of 1.45.
			this.curve=new NeedleMeter(screenManager);
				this.curve.setPivotY(1f);
				this.curve.scale=1.6f;
				// Each array holds a single bucket: -20 to 10 (a span of 30) and 219 to 320 (a
				// span of 101). LaAmpPanel instead uses five buckets per array, covering -20 to 0
				// and 219 to 317.
				this.curve.curve=new NeedleMeter.ScaleCurve
				( new BucketedScale.Bucket[]
					{ new BucketedScale.Bucket(-20,10,1),
					}
				, new BucketedScale.Bucket[]
					{ new BucketedScale.Bucket(219f,320f,1),
					}
				);
		this.addChild(this.curve);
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

					// Two knobs sit at second value 0.12 (0.276, 0.466) and three at 0.54 (0.087,
					// 0.277, 0.466), so A and B match D and E in their first values to within
					// 0.001.
					fxLayer.addChild(this.knobA,0.276f,0.12f,0.105f,0.34f);
					fxLayer.addChild(this.knobB,0.466f,0.12f,0.105f,0.34f);

					fxLayer.addChild(this.knobC,0.087f,0.54f,0.105f,0.34f);
					fxLayer.addChild(this.knobD,0.277f,0.54f,0.105f,0.34f);
					fxLayer.addChild(this.knobE,0.466f,0.54f,0.105f,0.34f);

					// The LED indicators share second value 0.71 and size values 0.06 and 0.2,
					// placed at 0.594 and 0.862.
					fxLayer.addChild(this.ledA,0.594f,0.71f,0.06f,0.2f);
					fxLayer.addChild(this.ledB,0.862f,0.71f,0.06f,0.2f);
					fxLayer.addChild(this.curve,0.661f,0.2f,0.2f,0.4f);
				fxLayer.build();

			root.child=fxLayer;
		root.build();
		return root;
	}
}
