/*
 * A ToggleSwitch whose on state is a frame containing one LED base image. No off frame is set.
 * Each bounds change gives the frame a fresh overlay layout that centres the base, then runs the
 * base class's own handler. EternalPanel uses four of these as indicator lamps.
 */
package blob.wing;

import blob.abs.OverlayLayout;
import blob.buttons.ToggleSwitch;
import blob.image.Widget;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

/**
 * 小灯控件：一个框内放一个 LED 底座
 */
public final class LedLamp extends ToggleSwitch {
    
    public final ConnectionPanel frame;
    public final Widget          ledBase;
    
    public LedLamp(ScreenManager sm) {
        super(sm);
        
        new AssetRefs(sm);
        
        this.frame = new ConnectionPanel(sm);
        setOnState(this.frame);
        
        this.ledBase = new Widget( sm );
        // This base scale value is used only here; the other LED bases in the package use
        // different constants.
        this.ledBase.setBaseScale(-131075.98F);
        this.ledBase.setLookup("led_base");
        this.frame.addChild(this.ledBase);
        
    }
    
    /* ============================================================ */
    /* ======================== 布局 ============================ */
    /* ============================================================ */
    @Override public final void onBoundsChanged() {
        
        {
            // The base is inset by 0.2 on each side and fills the middle 0.6 in both directions.
            OverlayLayout layout = new OverlayLayout();
            layout.addChild( this.ledBase, 0.2f,0.2f, 0.6f,0.6f );
            layout.build();
            this.frame.content = layout;
        }
        // The base handler is called after the frame has its new content.
        super.onBoundsChanged();
        
    }
}
