/*
 * Builds an amp-style effect panel: three knobs, two LED bars, a switch and a row of eight LEDs
 * drawn over a background image. The constructor creates and attaches every widget once.
 * createScene builds a fresh layout tree that places them by fractional coordinates over the
 * background, and onBoundsChanged rebuilds that tree and lays it out in the current bounds on
 * every resize. The eight LEDs are slots of ledStrip rather than direct children, and they get
 * their positions through the row layout that createScene hands to ledStrip.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.HorizontalLayout;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.meter5.ThresholdPanel;
import blob.image.Widget;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class AmpView extends ClippedGroup {

	public final Widget mightyFx;
	public final Knob3 knobLeft, knobCenter, knobRight;
	public final LedPanel2 faderTop, faderBottom;
	public final WingSwitch switchBar;
	public final ThresholdPanel ledStrip;
	public final Widget led1;
	public final Widget led2;
	public final Widget led3;
	public final Widget led4;
	public final Widget led5;
	public final Widget led6;
	public final Widget led7;
	public final Widget led8;

	public AmpView(ScreenManager sb) {
		super(sb);

		new AssetRefs(sb);

		mightyFx = new Widget(sb);
		mightyFx.setLookup("ah_fx_mighty");
		// The width cap scales with Metrics.density rather than being a fixed pixel count.
		mightyFx.maxWidth = Metrics.density * 1000;
		addChild(mightyFx);

		knobLeft = new Knob3(sb);
		addChild(knobLeft);

		knobCenter = new Knob3(sb);
		addChild(knobCenter);

		knobRight = new Knob3(sb);
		addChild(knobRight);

		faderTop = new LedPanel2(sb);
		addChild(faderTop);

		faderBottom = new LedPanel2(sb);
		addChild(faderBottom);

		switchBar = new WingSwitch(sb);
		addChild(switchBar);

		ledStrip = new ThresholdPanel(sb);
		ledStrip.setLessEqual();
		addChild(ledStrip);

		led1 = new Widget(sb);
		led1.setBaseScale(-4.253659E37f);
		led1.setLookup("led_base");
		ledStrip.addSlot(led1);

		led2 = new Widget(sb);
		led2.setBaseScale(-4.253659E37f);
		led2.setLookup("led_base");
		ledStrip.addSlot(led2);

		led3 = new Widget(sb);
		led3.setBaseScale(-4.253659E37f);
		led3.setLookup("led_base");
		ledStrip.addSlot(led3);

		led4 = new Widget(sb);
		led4.setBaseScale(-4.253659E37f);
		led4.setLookup("led_base");
		ledStrip.addSlot(led4);

		led5 = new Widget(sb);
		led5.setBaseScale(-4.253659E37f);
		led5.setLookup("led_base");
		ledStrip.addSlot(led5);

		led6 = new Widget(sb);
		led6.setBaseScale(-4.253659E37f);
		led6.setLookup("led_base");
		ledStrip.addSlot(led6);

		led7 = new Widget(sb);
		led7.setBaseScale(-4.253659E37f);
		led7.setLookup("led_base");
		ledStrip.addSlot(led7);

		led8 = new Widget(sb);
		led8.setBaseScale(-4.253659E37f);
		led8.setLookup("led_base");
		ledStrip.addSlot(led8);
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
		overlay.content = mightyFx;
		// The three knobs share their last three values and differ only in the first, which
		// spreads them across one row; the two faders below differ only in their second value.
		overlay.addChild(knobLeft, 0.100f, 0.556f, 0.180f, 0.280f);
		overlay.addChild(knobCenter, 0.418f, 0.556f, 0.180f, 0.280f);
		overlay.addChild(knobRight, 0.725f, 0.556f, 0.180f, 0.280f);

		overlay.addChild(faderTop, 0.345f, 0.107f, 0.554f, 0.051f);
		overlay.addChild(faderBottom, 0.345f, 0.177f, 0.554f, 0.051f);

		overlay.addChild(switchBar, 0.76f, 0.33f, 0.07f, 0.1f);

		HorizontalLayout ledStripLayout = new HorizontalLayout(2, 0f * Metrics.density);
		ledStripLayout.crossAlign = 1;
		ledStripLayout.addChild(led1);
		ledStripLayout.addChild(led2);
		ledStripLayout.addChild(led3);
		ledStripLayout.addChild(led4);
		ledStripLayout.addChild(led5);
		ledStripLayout.addChild(led6);
		ledStripLayout.addChild(led7);
		ledStripLayout.addChild(led8);
		// The row is built before ledStrip takes it, and the overlay and root are each built only
		// after all their children are added.
		ledStripLayout.build();
		ledStrip.layoutItem = ledStripLayout;

		overlay.addChild(ledStrip, 0.343f, 0.420f, 0.320f, 0.037f);
		overlay.build();

		root.child = overlay;
		root.build();

		return root;
	}
}
