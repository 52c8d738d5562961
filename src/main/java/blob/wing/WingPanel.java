/*
 * Builds an effect panel with a dial, two tronik knobs, a needle meter and a toggle switch drawn
 * over a background image. The constructor creates and attaches every widget once. createScene
 * returns a fresh padded overlay that places them by fractional coordinates over the background,
 * and onBoundsChanged rebuilds it and lays it out in the current bounds on every resize.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.aec.ArcKnob;
import blob.image.Widget;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;
import blob.widgets.ToggleButton;

public final class WingPanel extends ClippedGroup {

	public final Widget optotronikFx;
	public final ArcKnob dial;
	public final TronikKnob knobLeft, knobRight;
	public final MeterGauge meter;
	public final ToggleButton wingSwitch;

	public WingPanel(ScreenManager sb) {
		super(sb);

		new AssetRefs(sb);

		optotronikFx = new Widget(sb);
		optotronikFx.setLookup("ah_fx_optotronik");
		optotronikFx.maxWidth = Metrics.density * 1000;
		addChild(optotronikFx);

		// Unlike the Knob3 setup, this dial gets a length ratio of 0 and a smaller size factor of
		// 0.4.
		dial = new ArcKnob(sb);
		dial.setAngleRange(130f, 280f);
		dial.setAnchor(0.5f, 0.5f);
		dial.lengthRatio = 0f;
		dial.sizeFactor = 0.4f;
		dial.side = -1;
		addChild(dial);

		knobLeft = new TronikKnob(sb);
		addChild(knobLeft);

		knobRight = new TronikKnob(sb);
		addChild(knobRight);

		meter = new MeterGauge(sb);
		addChild(meter);

		wingSwitch = new ToggleButton(sb, "wing_la_sw_off", "wing_la_sw_on");
		wingSwitch.setScale(0.7f);
		addChild(wingSwitch);
	}

	@Override
	public final void onBoundsChanged() {
		createScene().layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final LayoutItem createScene() {

		PaddedNode root = new PaddedNode();
		root.setHorizontalMargins(10f * Metrics.density);

		OverlayLayout overlay = new OverlayLayout();
		overlay.content = optotronikFx;
		overlay.addChild(dial, 0.07f, 0.19f, 0.1f, 0.18f);
		// The two knobs share their last three values and differ only in the first.
		overlay.addChild(knobLeft, 0.263f, 0.520f, 0.13f, 0.330f);
		overlay.addChild(knobRight, 0.633f, 0.520f, 0.13f, 0.330f);
		overlay.addChild(meter, 0.350f, 0.120f, 0.30f, 0.360f);
		overlay.addChild(wingSwitch, 0.054f, 0.720f, 0.05f, 0.135f);
		overlay.build();

		root.child = overlay;
		root.build();

		return root;
	}
}
