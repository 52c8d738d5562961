/*
 * Builds a clipped panel that draws a background effect with six LedBar arcs, four LedLamp toggles
 * and thirteen LED base images on top. The constructor creates every child once and registers it.
 * The LED bases go into a ThresholdPanel, not into the panel itself. Each bounds change rebuilds
 * the whole layout tree through createScene and lays it out over the current origin and bounds.
 * The tree is a horizontally padded node wrapping an overlay layout. That overlay nests a second
 * overlay for the LED column. Positions are given as fractions, so the arrangement scales with the
 * panel size.
 */
package blob.wing;

import blob.meter5.ThresholdPanel;
import blob.image.Widget;
import blob.element.LayoutItem;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

/**
 * 六个条形仪表盘 + 四个指示灯 + 斜排 LED
 */
public final class EternalPanel extends ClippedGroup {

	/* ──────────────── 背景 ──────────────── */

	public final Widget effect;// 背景效果

	/* ──────────────── 条形仪表盘 ──────────────── */

	public final LedBar ledBar1; // 上排最左
	public final LedBar ledBar2;
	public final LedBar ledBar3;
	public final LedBar ledBar4; // 上排最右

	public final LedBar ledBar5; // 下排第一
	public final LedBar ledBar6; // 下排第二

	/* ──────────────── 四个指示灯 ──────────────── */

	public final LedLamp ledLamp1;
	public final LedLamp ledLamp2;
	public final LedLamp ledLamp3;
	public final LedLamp ledLamp4;

	/* ──────────────── 分割线 LED 系列 ──────────────── */

	public final ThresholdPanel ledGroup;// LED 分割线容器
	public final Widget ledBase1;
	public final Widget ledBase2;
	public final Widget ledBase3;
	public final Widget ledBase4;
	public final Widget ledBase5;
	public final Widget ledBase6;
	public final Widget ledBase7;
	public final Widget ledBase8;
	public final Widget ledBase9;
	public final Widget ledBase10;
	public final Widget ledBase11;
	public final Widget ledBase12;
	public final Widget ledBase13;

	/**
	 * Child widgets are added in this order: effect first, then the bars, then the lamps, then the
	 * LED group. Each is also stored in a final field so that createScene can place it later.
	 */
	public EternalPanel(ScreenManager sm) {
		super(
				sm);

		new AssetRefs(sm);

		// 背景效果
		this.effect = new Widget(sm);
		this.effect.setLookup("wing_fx_eternal");
		// The effect's width is capped at 1000 times Metrics.f, however wide the panel becomes.
		this.effect.maxWidth = 1000f * Metrics.f; // 最大宽度限制
		addChild(this.effect);

		// 六个条形仪表盘
		this.ledBar1 = new LedBar(sm);
		addChild(this.ledBar1);

		this.ledBar2 = new LedBar(sm);
		addChild(this.ledBar2);

		this.ledBar3 = new LedBar(sm);
		addChild(this.ledBar3);

		this.ledBar4 = new LedBar(sm);
		addChild(this.ledBar4);

		this.ledBar5 = new LedBar(sm);
		addChild(this.ledBar5);

		this.ledBar6 = new LedBar(sm);
		addChild(this.ledBar6);

		// 四个指示灯
		this.ledLamp1 = new LedLamp(sm);
		addChild(this.ledLamp1);

		this.ledLamp2 = new LedLamp(sm);
		addChild(this.ledLamp2);

		this.ledLamp3 = new LedLamp(sm);
		addChild(this.ledLamp3);

		this.ledLamp4 = new LedLamp(sm);
		addChild(this.ledLamp4);

		// 分割线 LED 组
		this.ledGroup = new ThresholdPanel(sm);
		this.ledGroup.setLessEqual();
		addChild(this.ledGroup);

		// All thirteen bases share the same lookup and base scale. They are told apart only by
		// their slot order and their layout position.
		this.ledBase1 = new Widget(sm);
		this.ledBase1.setBaseScale(-1.4411957E17F);
		this.ledBase1.setLookup("led_base");
		this.ledGroup.addSlot(this.ledBase1);

		this.ledBase2 = new Widget(sm);
		this.ledBase2.setBaseScale(-1.4411957E17F);
		this.ledBase2.setLookup("led_base");
		this.ledGroup.addSlot(this.ledBase2);

		this.ledBase3 = new Widget(sm);
		this.ledBase3.setBaseScale(-1.4411957E17F);
		this.ledBase3.setLookup("led_base");
		this.ledGroup.addSlot(this.ledBase3);

		this.ledBase4 = new Widget(sm);
		this.ledBase4.setBaseScale(-1.4411957E17F);
		this.ledBase4.setLookup("led_base");
		this.ledGroup.addSlot(this.ledBase4);

		this.ledBase5 = new Widget(sm);
		this.ledBase5.setBaseScale(-1.4411957E17F);
		this.ledBase5.setLookup("led_base");
		this.ledGroup.addSlot(this.ledBase5);

		this.ledBase6 = new Widget(sm);
		this.ledBase6.setBaseScale(-1.4411957E17F);
		this.ledBase6.setLookup("led_base");
		this.ledGroup.addSlot(this.ledBase6);

		this.ledBase7 = new Widget(sm);
		this.ledBase7.setBaseScale(-1.4411957E17F);
		this.ledBase7.setLookup("led_base");
		this.ledGroup.addSlot(this.ledBase7);

		this.ledBase8 = new Widget(sm);
		this.ledBase8.setBaseScale(-1.4411957E17F);
		this.ledBase8.setLookup("led_base");
		this.ledGroup.addSlot(this.ledBase8);

		this.ledBase9 = new Widget(sm);
		this.ledBase9.setBaseScale(-1.4411957E17F);
		this.ledBase9.setLookup("led_base");
		this.ledGroup.addSlot(this.ledBase9);

		this.ledBase10 = new Widget(sm);
		this.ledBase10.setBaseScale(-1.4411957E17F);
		this.ledBase10.setLookup("led_base");
		this.ledGroup.addSlot(this.ledBase10);

		this.ledBase11 = new Widget(sm);
		this.ledBase11.setBaseScale(-1.4411957E17F);
		this.ledBase11.setLookup("led_base");
		this.ledGroup.addSlot(this.ledBase11);

		this.ledBase12 = new Widget(sm);
		this.ledBase12.setBaseScale(-1.4411957E17F);
		this.ledBase12.setLookup("led_base");
		this.ledGroup.addSlot(this.ledBase12);

		this.ledBase13 = new Widget(sm);
		this.ledBase13.setBaseScale(-1.4411957E17F);
		this.ledBase13.setLookup("led_base");
		this.ledGroup.addSlot(this.ledBase13);

	}

	@Override
	public final void onBoundsChanged() {
		// The scene is created fresh on every call, not cached. A change to createScene therefore
		// takes effect at the next bounds change.
		LayoutItem root = createScene();
		root.layout(
				originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final LayoutItem createScene() {
		// The padding is fixed at 10 times Metrics.f on the left and right. No vertical margin is
		// set.
		float inset = 10 * Metrics.f;
		PaddedNode background = new PaddedNode();
		background.setHorizontalMargins(inset);

		OverlayLayout layout = new OverlayLayout();

		// The effect is set as the overlay's content. The widgets placed afterwards are drawn over
		// it.
		layout.content = this.effect;
		// In the top row the first value steps by about 0.218 (0.145, 0.364, 0.580, 0.799) while
		// the second stays at 0.147. Bars 5 and 6 reuse the first values of bars 3 and 4 at 0.525,
		// so the lower row sits under the two right-hand bars.
		layout.addChild(this.ledBar1, 0.145f, 0.147f, 0.11f,
				0.36f);
		layout.addChild(this.ledBar2, 0.364f, 0.147f, 0.11f,
				0.36f);
		layout.addChild(this.ledBar3, 0.580f, 0.147f, 0.11f,
				0.36f);
		layout.addChild(this.ledBar4, 0.799f, 0.147f, 0.11f,
				0.36f);
		layout.addChild(this.ledBar5, 0.580f, 0.525f, 0.11f,
				0.36f);
		layout.addChild(this.ledBar6, 0.799f, 0.525f, 0.11f,
				0.36f);
		// Lamps 2 and 3 share the top bars' row at 0.290, and lamp 4 sits at 0.664. Lamp 1 is
		// alone at 0.188, 0.595, where there is no lower bar.
		layout.addChild(this.ledLamp1, 0.188f, 0.595f, 0.05f,
				0.15f);
		layout.addChild(this.ledLamp2, 0.488f, 0.290f, 0.05f,
				0.15f);
		layout.addChild(this.ledLamp3, 0.706f, 0.290f, 0.05f,
				0.15f);
		layout.addChild(this.ledLamp4, 0.706f, 0.664f, 0.05f,
				0.15f);
		// The second value rises by about 0.066 per base (0.034, 0.099, … 0.826) while the first
		// falls from 0.562 to 0.260. This puts the thirteen bases on a slanted line inside the
		// group.
		OverlayLayout ledLayout = new OverlayLayout();
		ledLayout.addChild(this.ledBase1, 0.562f, 0.034f, 0.30f,
				0.08f);
		ledLayout.addChild(this.ledBase2, 0.542f, 0.099f, 0.30f,
				0.08f);
		ledLayout.addChild(this.ledBase3, 0.518f, 0.164f, 0.30f,
				0.08f);
		ledLayout.addChild(this.ledBase4, 0.498f, 0.229f, 0.30f,
				0.08f);
		ledLayout.addChild(this.ledBase5, 0.473f, 0.297f, 0.30f,
				0.08f);
		ledLayout.addChild(this.ledBase6, 0.445f, 0.364f, 0.30f,
				0.08f);
		ledLayout.addChild(this.ledBase7, 0.415f, 0.430f, 0.30f,
				0.08f);
		ledLayout.addChild(this.ledBase8, 0.390f, 0.496f, 0.30f,
				0.08f);
		ledLayout.addChild(this.ledBase9, 0.365f, 0.562f, 0.30f,
				0.08f);
		ledLayout.addChild(this.ledBase10, 0.340f, 0.628f, 0.30f,
				0.08f);
		ledLayout.addChild(this.ledBase11, 0.310f, 0.694f, 0.30f,
				0.08f);
		ledLayout.addChild(this.ledBase12, 0.280f, 0.760f, 0.30f,
				0.08f);
		ledLayout.addChild(this.ledBase13, 0.260f, 0.826f, 0.30f,
				0.08f);
		// The inner layout is built and attached as the group's layoutItem before the group is
		// placed in the outer layout.
		ledLayout.build();
		this.ledGroup.layoutItem = ledLayout;
		// The whole LED group occupies a narrow strip of the outer layout: 0.07 by 0.90, starting
		// at 0.050, 0.050.
		layout.addChild(this.ledGroup, 0.050f, 0.050f, 0.07f,
				0.90f);
		// Building goes from the inside out: the inner layout first, then this overlay, then the
		// padded node that wraps it.
		layout.build();
		background.child = layout;
		background.build();

		return background;
	}
}
