/*
 * Builds a clipped panel with a background effect, three Knob arcs with their own sweeps, five
 * SmallKnob arcs, and two coloured text labels. The constructor creates and registers each child
 * once. Each bounds change rebuilds the layout through createScene: a padded node around an
 * overlay that uses the effect as its content and places the other widgets by fractional
 * positions.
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

public final class HiQPanel extends ClippedGroup {

    public final Widget effect;

    public final SmallKnob      smallKnob1;
    public final SmallKnob      smallKnob2;
    public final Knob           knob1;
    public final SmallKnob      smallKnob3;
    public final Knob           knob2;
    public final SmallKnob      smallKnob4;
    public final Knob           knob3;
    public final SmallKnob      smallKnob5;
    public final ColorLabel     hiQLabel;               // 如 "HI-Q"
    public final ColorLabel     onLabel;                // on

    public HiQPanel(ScreenManager sm) {
        super(sm);
        new AssetRefs(sm);

        /* 背景效果 */
        this.effect = new Widget(sm);
        this.effect.setLookup("wing_fx_even84e");
        this.effect.maxWidth = 1000 * Metrics.f;
        addChild(this.effect);

        /* ---------------- 旋钮 ---------------- */
        this.smallKnob1 = new SmallKnob( sm );
        this.addChild( this.smallKnob1 );

        this.smallKnob2 = new SmallKnob( sm );
        this.addChild( this.smallKnob2 );

        // The two numbers go straight to setAngleRange as start and range. knob1 uses 180 and 120,
        // knob2 uses 180 and 180, and knob3 uses 270 and 90.
        this.knob1 = new Knob( sm , 180, 120 );
        this.addChild( this.knob1 );

        this.smallKnob3 = new SmallKnob( sm );
        this.addChild( this.smallKnob3 );

        this.knob2 = new Knob( sm , 180, 180 );
        this.addChild( this.knob2 );

        this.smallKnob4 = new SmallKnob( sm );
        this.addChild( this.smallKnob4 );

        this.knob3 = new Knob( sm , 270, 90 );
        this.addChild( this.knob3 );

        this.smallKnob5 = new SmallKnob( sm );
        this.addChild( this.smallKnob5 );

        /* ---------------- HI-Q 标签 ---------------- */
        this.hiQLabel = new ColorLabel( sm , "255,255,0" , "HI-Q" );

        this.addChild( this.hiQLabel );
        /* ---------------- on 标签 ---------------- */

        this.onLabel = new ColorLabel( sm , "0,255,0" , "On" );

        this.addChild( this.onLabel );
    }

    /* ============================================================
     * 布局
     * ============================================================ */

    @Override public final void onBoundsChanged() {
        // The tree is rebuilt from scratch each time and laid out over the current origin and
        // bounds.
        LayoutItem root = createScene();
        root.layout( originX , originY , boundsWidth , boundsHeight );
    }
    
    @Override public final LayoutItem createScene() {
        // The padding is 10 times Metrics.f on the left and right only.
        float inset = 10*Metrics.f;
        PaddedNode background = new PaddedNode();
        background.setHorizontalMargins( inset );
        
        OverlayLayout layout = new OverlayLayout();
        
        layout.content = this.effect;
        // smallKnob1 and smallKnob2 sit at the outer positions at 0.34. Each Knob at 0.13 has a
        // SmallKnob below it at 0.58 with the same first value (0.236, 0.458, 0.605).
        layout.addChild( this.smallKnob1, 0.073f,0.34f , 0.105f,0.4f );
        layout.addChild( this.smallKnob2, 0.783f,0.34f , 0.105f,0.4f );
        layout.addChild( this.knob1, 0.236f,0.13f , 0.105f,0.4f );
        layout.addChild( this.smallKnob3, 0.236f,0.58f , 0.105f,0.4f );
        layout.addChild( this.knob2, 0.458f,0.13f , 0.105f,0.4f );
        layout.addChild( this.smallKnob4, 0.458f,0.58f , 0.105f,0.4f );
        layout.addChild( this.knob3, 0.605f,0.13f , 0.105f,0.4f );
        layout.addChild( this.smallKnob5, 0.605f,0.58f , 0.105f,0.4f );
        // Both labels share the row at 0.497 and the 0.05 by 0.088 size. They differ only in their
        // first value.
        layout.addChild( this.hiQLabel, 0.370f,0.497f , 0.05f,0.088f );
        layout.addChild( this.onLabel, 0.92f,0.497f , 0.05f,0.088f );
        layout.build();
        background.child = layout;
        background.build();
        
        return background;
    }

}
