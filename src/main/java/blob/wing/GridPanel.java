/*
 * Builds a clipped panel with a background effect and three kinds of widget: six ButtonSlot arcs
 * in a lower row, five ValueSlot arcs in an upper row, and five DisplayPanel indicators. The
 * constructor creates and registers every child once. Whenever the bounds change, createScene
 * builds a new padded overlay tree from fractional positions, and that tree is laid out over the
 * panel's origin and size.
 */
package blob.wing;

import blob.image.Widget;
import blob.element.LayoutItem;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

/**
 * 六个按钮框 + 五个数值框 + 五个显示面板
 */
public final class GridPanel extends ClippedGroup {

	/* ---------------- 背景效果 ---------------- */
	public final Widget effect;

	/* ---------------- 按钮框（6 个）---------------- */
	public final ButtonSlot slot1;

	public final ButtonSlot slot2;

	public final ButtonSlot slot3;

	public final ButtonSlot slot4;

	public final ButtonSlot slot5;

	public final ButtonSlot slot6;

	/* ---------------- 上排 5 个数值框 ---------------- */
	public final ValueSlot valueSlot1;

	public final ValueSlot valueSlot2;

	public final ValueSlot valueSlot3;

	public final ValueSlot valueSlot4;

	public final ValueSlot valueSlot5;

	/* ---------------- 五个显示面板 ---------------- */

	public final DisplayPanel colorLed1;

	public final DisplayPanel colorLed2;

	public final DisplayPanel colorLed3;

	public final DisplayPanel colorLed4;

	public final DisplayPanel colorLed5;

	public GridPanel( ScreenManager sm ) {
		super( sm );

		new AssetRefs( sm );

		// 背景效果
		this.effect = new Widget( sm );
		this.effect.setLookup( "wing_fx_even88e" );
		this.effect.maxWidth = 1000 * Metrics.f; // 最大宽度限制
		addChild( this.effect );

		this.slot1 = new ButtonSlot( sm );
		addChild( this.slot1 );

		this.slot2 = new ButtonSlot( sm );
		addChild( this.slot2 );

		this.slot3 = new ButtonSlot( sm );
		addChild( this.slot3 );

		this.slot4 = new ButtonSlot( sm );
		addChild( this.slot4 );

		this.slot5 = new ButtonSlot( sm );
		addChild( this.slot5 );

		this.slot6 = new ButtonSlot( sm );
		addChild( this.slot6 );

		// The value slots get one of two stroke values passed through to strokeColor. Slots 1 and
		// 4 take the first value; slots 2, 3 and 5 take the second.
		this.valueSlot1 = new ValueSlot( sm , -4.2535296E37F );
		addChild( this.valueSlot1 );

		this.valueSlot2 = new ValueSlot( sm , -1.7014117E38F );
		addChild( this.valueSlot2 );

		this.valueSlot3 = new ValueSlot( sm , -1.7014117E38F );
		addChild( this.valueSlot3 );

		this.valueSlot4 = new ValueSlot( sm , -4.2535296E37F );
		addChild( this.valueSlot4 );

		this.valueSlot5 = new ValueSlot( sm , -1.7014117E38F );
		addChild( this.valueSlot5 );

		// 五个显示面板
		this.colorLed1 = new DisplayPanel( sm , "0,255,0" );
		addChild( this.colorLed1 );

		this.colorLed2 = new DisplayPanel( sm , "255,255,0" );
		addChild( this.colorLed2 );

		this.colorLed3 = new DisplayPanel( sm , "255,255,0" );
		addChild( this.colorLed3 );

		this.colorLed4 = new DisplayPanel( sm , "255,255,0" );
		addChild( this.colorLed4 );

		this.colorLed5 = new DisplayPanel( sm , "255,255,0" );
		addChild( this.colorLed5 );


	}

	@Override
	public final void onBoundsChanged() {
		// A new tree is built on every bounds change and then laid out over the current origin and
		// bounds.
		LayoutItem root = createScene();
		root.layout( originX , originY , boundsWidth , boundsHeight );
	}

	@Override
	public final LayoutItem createScene() {
		// The padding is 10 times Metrics.f on the left and right only.
		float inset = 10*Metrics.f;
		PaddedNode background = new PaddedNode();
		background.setHorizontalMargins( inset );

		OverlayLayout layout = new OverlayLayout();

		layout.content = this.effect;
		// The six button slots step by about 0.174 in the first value, from 0.015 to 0.888, all at
		// 0.515.
		layout.addChild( this.slot1, 0.015f,0.515f , 0.105f,0.45f );
		layout.addChild( this.slot2, 0.190f,0.515f , 0.105f,0.45f );
		layout.addChild( this.slot3, 0.364f,0.515f , 0.105f,0.45f );
		layout.addChild( this.slot4, 0.538f,0.515f , 0.105f,0.45f );
		layout.addChild( this.slot5, 0.713f,0.515f , 0.105f,0.45f );
		layout.addChild( this.slot6, 0.888f,0.515f , 0.105f,0.45f );
		// The value slots sit at 0.035, each about 0.087 to the right of a button slot. This
		// places each one midway between two lower slots (0.102 lies between 0.015 and 0.190).
		layout.addChild( this.valueSlot1, 0.102f,0.035f , 0.105f,0.45f );
		layout.addChild( this.valueSlot2, 0.277f,0.035f , 0.105f,0.45f );
		layout.addChild( this.valueSlot3, 0.451f,0.035f , 0.105f,0.45f );
		layout.addChild( this.valueSlot4, 0.625f,0.035f , 0.105f,0.45f );
		layout.addChild( this.valueSlot5, 0.800f,0.035f , 0.105f,0.45f );
		// Indicators 1 and 2 stack on the left edge at 0.04, and indicator 4 mirrors indicator 2
		// at 0.912. Indicators 3 and 5 are set inward at 0.6258.
		layout.addChild( this.colorLed1, 0.04f,0.120f , 0.055f,0.135f );
		layout.addChild( this.colorLed2, 0.04f,0.3570f , 0.055f,0.135f );
		layout.addChild( this.colorLed3, 0.1270f,0.6258f , 0.055f,0.135f );
		layout.addChild( this.colorLed4, 0.912f,0.357f , 0.055f,0.135f );
		layout.addChild( this.colorLed5, 0.8248f,0.6258f , 0.055f,0.135f );
		layout.build();
		background.child = layout;
		background.build();

		return background;
	}
}
