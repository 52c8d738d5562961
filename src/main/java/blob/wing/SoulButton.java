/*
 * A ToggleSwitch with separate on and off frames. The on frame shows an LED base scaled by the
 * caller's value above an on icon. The off frame shows only the off icon, in the same position.
 * Each bounds change builds fresh overlay layouts for both frames before the base class runs its
 * handler.
 */
package blob.wing;

import blob.abs.OverlayLayout;
import blob.buttons.ToggleSwitch;
import blob.image.Widget;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

/**
 * 灵魂按钮
 */
public final class SoulButton extends ToggleSwitch {
    
    public final ConnectionPanel onFrame;
    
    public final Widget ledBase;
    public final Widget onIcon;
    
    public final ConnectionPanel offFrame;
    public final Widget offIcon;

    /**
     * baseScale is passed unchanged to setBaseScale on the LED base. WingDrawPanel gives its left
     * and right buttons different values.
     */
    public SoulButton(ScreenManager sm, float baseScale) {
        super(
                sm);
        
        new AssetRefs(sm);
        
        this.onFrame = new ConnectionPanel(sm);
        setOnState(this.onFrame);
        
        this.ledBase = new Widget(sm);
        this.ledBase.setBaseScale(baseScale);
        this.ledBase.setLookup("led_base");
        this.onFrame.addChild(this.ledBase);
        
        this.onIcon = new Widget(sm);
        // Both icons are marked with fixedBounds, but the LED base is not.
        this.onIcon.fixedBounds = true;
        this.onIcon.setLookup("wing_soul_btn_on");
        this.onFrame.addChild(this.onIcon);
        
        this.offFrame = new ConnectionPanel(sm);
        setOffState(this.offFrame);
        
        this.offIcon = new Widget(sm);
        this.offIcon.fixedBounds = true;
        this.offIcon.setLookup("wing_soul_btn_off");
        this.offFrame.addChild(this.offIcon);
    }

    @Override
    public final void onBoundsChanged() {
        
        {
            OverlayLayout layout = new OverlayLayout();
            // The LED base fills the upper part (0.03 down, 0.35 tall), and the icon fills the
            // lower band from 0.67.
            layout.addChild(this.ledBase, 0.2f, 0.03f, 0.7f,
                    0.35f);
            layout.addChild(this.onIcon, 0.0f, 0.67f, 1.0f,
                    0.35f);
            layout.build();
            this.onFrame.content = layout;
        }
        
        {
            OverlayLayout layout = new OverlayLayout();
            // The off icon uses exactly the on icon's rectangle. Switching state therefore swaps
            // the icon and removes the LED without moving anything.
            layout.addChild(this.offIcon, 0.0f, 0.67f, 1.0f,
                    0.35f);
            layout.build();
            this.offFrame.content = layout;
        }
        
        // The base handler runs after both frames have received their layouts.
        super.onBoundsChanged();
        
    }
}
