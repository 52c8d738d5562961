/*
 * Builds a clipped panel for selecting and showing a mode. It draws a background effect, three
 * Dial arcs, four LabeledButton toggles, and nine RangeWidget bars held in a ThresholdPanel set to
 * less-or-equal. The constructor creates every child once. The rows are added to the group rather
 * than to the panel. Each bounds change runs createScene to build a padded overlay tree that nests
 * a second overlay for the rows, then lays it out over the current origin and size.
 */
package blob.wing;

import blob.levelwidgets.RangeWidget;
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
 * 切换模式选择指示面板
 * 
 */
public final class ModePanel extends ClippedGroup {
    
    public final Widget effect;

    public final Dial dial1;
    public final Dial dial2;
    public final Dial dial3;

    public final LabeledButton modeFast;
    public final LabeledButton modeHard;
    public final LabeledButton modeMinus20;
    public final LabeledButton modeOn;

    public final ThresholdPanel ledGroup;// LED 分组容器

    public final RangeWidget ledRow1;
    public final RangeWidget ledRow2;
    public final RangeWidget ledRow3;
    public final RangeWidget ledRow4;
    public final RangeWidget ledRow5;
    public final RangeWidget ledRow6;
    public final RangeWidget ledRow7;
    public final RangeWidget ledRow8;
    public final RangeWidget ledRow9;

    public ModePanel( ScreenManager sm ) {
        super( sm );

        new AssetRefs( sm );

        // 背景效果
        effect = new Widget( sm );
        effect.setLookup( "wing_fx_even88c" );
        effect.maxWidth = 1000 * Metrics.f; // 最大宽度限制
        addChild( effect );

        // 上方三个旋钮
        dial1 = new Dial( sm );
        addChild( dial1 );

        dial2 = new Dial( sm );
        addChild( dial2 );

        dial3 = new Dial( sm );
        addChild( dial3 );

        // 四个标签按钮
        modeFast = new LabeledButton( sm, "FAST" );
        addChild( modeFast );

        modeHard = new LabeledButton( sm, "HARD" );
        addChild( modeHard );

        modeMinus20 = new LabeledButton( sm, "-20" );
        addChild( modeMinus20 );

        modeOn = new LabeledButton( sm, "ON" );
        addChild( modeOn );

        // LED 分组容器
        ledGroup = new ThresholdPanel( sm );
        ledGroup.setLessEqual();
        addChild( ledGroup );

        // 每一根 LED 横条
        ledRow1 = new RangeWidget( sm );
        ledRow1.setRangeText("0,255,0","0,0,0");
        ledGroup.addSlot( ledRow1 );

        ledRow2 = new RangeWidget( sm );
        ledRow2.setRangeText("0,255,0","0,0,0");
        ledGroup.addSlot( ledRow2 );

        ledRow3 = new RangeWidget( sm );
        ledRow3.setRangeText("0,255,0","0,0,0");
        ledGroup.addSlot( ledRow3 );

        ledRow4 = new RangeWidget( sm );
        ledRow4.setRangeText("0,255,0","0,0,0");
        ledGroup.addSlot( ledRow4 );

        ledRow5 = new RangeWidget( sm );
        ledRow5.setRangeText("0,255,0","0,0,0");
        ledGroup.addSlot( ledRow5 );

        ledRow6 = new RangeWidget( sm );
        ledRow6.setRangeText("0,255,0","0,0,0");
        ledGroup.addSlot( ledRow6 );

        ledRow7 = new RangeWidget( sm );
        ledRow7.setRangeText("0,255,0","0,0,0");
        ledGroup.addSlot( ledRow7 );

        ledRow8 = new RangeWidget( sm );
        ledRow8.setRangeText("0,255,0","0,0,0");
        ledGroup.addSlot( ledRow8 );

        ledRow9 = new RangeWidget( sm );
        ledRow9.setRangeText("0,255,0","0,0,0");
        ledGroup.addSlot( ledRow9 );

    }

    /* ============================================================
     *  布局：左右各留 inset 边距
     * ============================================================
     */
    @Override public final void onBoundsChanged() {
        // A new tree is built on every bounds change and laid out over the current origin and
        // bounds.
        LayoutItem root = createScene();
        root.layout( originX , originY , boundsWidth , boundsHeight );
    }
    
    @Override public final LayoutItem createScene() {
        // The inset is applied on the left and right only, as the block comment above says.
        float inset = 10*Metrics.f;
        PaddedNode background = new PaddedNode();
        background.setHorizontalMargins( inset );
        
        OverlayLayout layout = new OverlayLayout();
        
        layout.content = this.effect;
        // The dials step by about 0.273 (0.225, 0.498, 0.772) along a shared row at 0.16, all the
        // same size.
        layout.addChild( this.dial1, 0.225f,0.16f , 0.105f,0.5f  );
        layout.addChild( this.dial2, 0.498f,0.16f , 0.105f,0.5f  );
        layout.addChild( this.dial3, 0.772f,0.16f , 0.105f,0.5f  );
        // FAST, HARD and -20 share the 0.654 row, and FAST is slightly wider at 0.085. ON sits
        // apart at 0.086, 0.17, near the top-left.
        layout.addChild( this.modeFast, 0.658f,0.654f , 0.085f,0.15f );
        layout.addChild( this.modeHard, 0.390f,0.654f , 0.080f,0.15f );
        layout.addChild( this.modeMinus20, 0.190f,0.654f , 0.080f,0.15f );
        layout.addChild( this.modeOn, 0.086f,0.17f , 0.080f,0.15f );
        OverlayLayout ledLayout = new OverlayLayout();
        // Each row spans the full width of the group and is 0.05 tall. Rows are spaced about 0.12
        // apart, from 0 to 0.960.
        ledLayout.addChild( this.ledRow1, 0f,0f , 1f,0.05f );
        ledLayout.addChild( this.ledRow2, 0f,0.12f , 1f,0.05f );
        ledLayout.addChild( this.ledRow3, 0f,0.235f , 1f,0.05f );
        ledLayout.addChild( this.ledRow4, 0f,0.355f , 1f,0.05f );
        ledLayout.addChild( this.ledRow5, 0f,0.475f , 1f,0.05f );
        ledLayout.addChild( this.ledRow6, 0f,0.594f , 1f,0.05f );
        ledLayout.addChild( this.ledRow7, 0f,0.720f , 1f,0.05f );
        ledLayout.addChild( this.ledRow8, 0f,0.840f , 1f,0.05f );
        ledLayout.addChild( this.ledRow9, 0f,0.960f , 1f,0.05f );
        // The row layout is built and attached to the group before the group is placed. The group
        // then occupies a narrow column 0.027 wide and 0.39 tall.
        ledLayout.build();
        this.ledGroup.layoutItem = ledLayout;
        layout.addChild( this.ledGroup, 0.103f,0.400f , 0.027f,0.39f );
        layout.build();
        background.child = layout;
        background.build();
        
        return background;
    }
}
