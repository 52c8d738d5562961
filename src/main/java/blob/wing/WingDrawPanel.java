/*
 * Builds a clipped panel with a background effect, a central ArcKnob configured inline, two
 * SoulButton toggles, and a single LED base held in a ThresholdPanel. The constructor creates each
 * child once. Each bounds change runs createScene to build a padded overlay tree, with the LED
 * container given its own one-child overlay, and lays it out over the current origin and size.
 */
package blob.wing;

import blob.meter5.ThresholdPanel;
import blob.aec.ArcKnob;
import blob.image.Widget;
import blob.element.LayoutItem;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

/*
    背景特效 + 中央旋钮 + 两个灵魂按钮 + LED 底座灯
*/
public final class WingDrawPanel extends ClippedGroup {

    // 背景特效
    public final Widget drawEffect;

    // 中央旋钮
    public final ArcKnob dial;

    // 左右按钮
    public final SoulButton leftButton;
    public final SoulButton rightButton;

    // LED 容器 + 底座灯
    public final ThresholdPanel layout;
    public final Widget ledBase;

    public WingDrawPanel( ScreenManager sm ) {
        super( sm );

        new AssetRefs( sm );

        // 背景效果
        drawEffect = new Widget( sm );
        drawEffect.setLookup( "wing_fx_draw241g" );
        drawEffect.maxWidth  = 1000 * Metrics.f ; // 最大宽度限制
        addChild( drawEffect );

        // 中央旋钮
        dial = new ArcKnob( sm );
        dial.setAngleRange( 130, 280 );
        dial.setAnchor( 0.5f, 0.38f );
        dial.sizeFactor = 0.4f;
        dial.setLabelScale( -1.3344406E38F );
        addChild( dial );


        // 左按钮
        leftButton = new SoulButton( sm, -4.2866305E37F );
        addChild( leftButton );

        // 右按钮
        rightButton = new SoulButton( sm, -4.253659E37F );
        addChild( rightButton );

        // LED 容器 + 底座灯
        layout = new ThresholdPanel( sm );
        layout.setLessEqual();
        addChild( layout );

        ledBase = new Widget( sm );
        // The single LED base is the only slot in the container.
        ledBase.setBaseScale( -4.253659E37F );
        ledBase.setLookup( "led_base" );
        layout.addSlot( ledBase );

    }

    @Override
    public final void onBoundsChanged() {
        // The tree is rebuilt on every bounds change and laid out over the current origin and
        // bounds.
        LayoutItem root = createScene();
        root.layout( originX , originY , boundsWidth , boundsHeight );
    }
    
    @Override
    public final LayoutItem createScene() {
        float inset = 10*Metrics.f;
        PaddedNode background = new PaddedNode();
        background.setHorizontalMargins( inset );
        
        // This local OverlayLayout is named layout, which hides the ThresholdPanel field of the
        // same name. The field must therefore be reached as this.layout.
        OverlayLayout layout = new OverlayLayout();
        
        layout.content = this.drawEffect;
        // The two buttons share the 0.455 row and the same narrow 0.026 by 0.24 size, to the right
        // of the dial.
        layout.addChild( this.dial, 0.445f, 0.32f, 0.12f, 0.47f );
        layout.addChild( this.leftButton, 0.621f, 0.455f, 0.026f, 0.24f );
        layout.addChild( this.rightButton, 0.752f, 0.455f, 0.026f, 0.24f );
        
        OverlayLayout ledLayout = new OverlayLayout();
        // The one base fills its container completely, at 0, 0 with a size of 1 by 1.
        ledLayout.addChild( this.ledBase, 0f, 0f, 1f, 1f );
        ledLayout.build();
        this.layout.layoutItem = ledLayout;
        // The LED container is a small 0.025 by 0.05 box near the dial's top-left corner at
        // 0.3615, 0.312.
        layout.addChild( this.layout, 0.3615f, 0.312f, 0.025f, 0.05f );
        layout.build();
        background.child = layout;
        background.build();
        
        return background;
    }
}
