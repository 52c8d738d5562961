/*
 * Builds the eleven-bulb LED bar that the amp view uses for its two faders. Each bulb is a range
 * widget added as a slot of this threshold panel, in order from bulb1 to bulb11. Bulbs 1 to 7
 * share one range text, bulbs 8 to 10 a second, and bulb 11 a third. onBoundsChanged builds a new
 * overlay on every resize and lays the bulbs out in the current bounds.
 */
package blob.wing;

import blob.meter5.ThresholdPanel;
import blob.levelwidgets.RangeWidget;
import blob.abs.OverlayLayout;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class LedPanel2 extends ThresholdPanel {

	public final RangeWidget bulb1;
	public final RangeWidget bulb2;
	public final RangeWidget bulb3;
	public final RangeWidget bulb4;
	public final RangeWidget bulb5;
	public final RangeWidget bulb6;
	public final RangeWidget bulb7;
	public final RangeWidget bulb8;
	public final RangeWidget bulb9;
	public final RangeWidget bulb10;
	public final RangeWidget bulb11;

	public LedPanel2(ScreenManager sb) {
		super(sb);

		new AssetRefs(sb);

		bulb1 = new RangeWidget(sb);
		bulb1.setRangeText("111,215,63", "0,0,0");
		addSlot(bulb1);

		bulb2 = new RangeWidget(sb);
		bulb2.setRangeText("111,215,63", "0,0,0");
		addSlot(bulb2);

		bulb3 = new RangeWidget(sb);
		bulb3.setRangeText("111,215,63", "0,0,0");
		addSlot(bulb3);

		bulb4 = new RangeWidget(sb);
		bulb4.setRangeText("111,215,63", "0,0,0");
		addSlot(bulb4);

		bulb5 = new RangeWidget(sb);
		bulb5.setRangeText("111,215,63", "0,0,0");
		addSlot(bulb5);

		bulb6 = new RangeWidget(sb);
		bulb6.setRangeText("111,215,63", "0,0,0");
		addSlot(bulb6);

		bulb7 = new RangeWidget(sb);
		bulb7.setRangeText("111,215,63", "0,0,0");
		addSlot(bulb7);

		bulb8 = new RangeWidget(sb);
		bulb8.setRangeText("227,190,76", "0,0,0");
		addSlot(bulb8);

		bulb9 = new RangeWidget(sb);
		bulb9.setRangeText("227,190,76", "0,0,0");
		addSlot(bulb9);

		bulb10 = new RangeWidget(sb);
		bulb10.setRangeText("227,190,76", "0,0,0");
		addSlot(bulb10);

		bulb11 = new RangeWidget(sb);
		bulb11.setRangeText("220,54,54", "0,0,0");
		addSlot(bulb11);
	}

	@Override
	public final void onBoundsChanged() {
		buildLayout().layout(originX, originY, boundsWidth, boundsHeight);
	}

	private OverlayLayout buildLayout() {

		OverlayLayout overlay = new OverlayLayout();
		// All bulbs share the same last three values, 0, 0.035 and 1; the first value steps by
		// roughly 0.053, from 0 for bulb1 to 0.536 for bulb11.
		overlay.addChild(bulb1, 0f, 0f, 0.035f, 1f);
		overlay.addChild(bulb2, 0.052f, 0f, 0.035f, 1f);
		overlay.addChild(bulb3, 0.106f, 0f, 0.035f, 1f);
		overlay.addChild(bulb4, 0.158f, 0f, 0.035f, 1f);
		overlay.addChild(bulb5, 0.214f, 0f, 0.035f, 1f);
		overlay.addChild(bulb6, 0.265f, 0f, 0.035f, 1f);
		overlay.addChild(bulb7, 0.318f, 0f, 0.035f, 1f);
		overlay.addChild(bulb8, 0.376f, 0f, 0.035f, 1f);
		overlay.addChild(bulb9, 0.429f, 0f, 0.035f, 1f);
		overlay.addChild(bulb10, 0.482f, 0f, 0.035f, 1f);
		overlay.addChild(bulb11, 0.536f, 0f, 0.035f, 1f);
		overlay.build();

		return overlay;
	}
}
