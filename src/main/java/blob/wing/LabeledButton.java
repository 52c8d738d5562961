/*
 * A ToggleSwitch that shows one of two frames. The on frame holds an on icon with an LED base to
 * its right. The off frame holds an off icon over a shadow rotated by 180 degrees. A
 * caller-supplied label set in black is registered as the active child. Each bounds change
 * rebuilds the content of both frames and then hands control to the base class.
 */
package blob.wing;

import blob.abs.OverlayLayout;
import blob.buttons.ToggleSwitch;
import blob.widget2.Label;
import blob.image.Widget;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

/**
 * 标签按钮
 */
public final class LabeledButton extends ToggleSwitch {
    
    public final ConnectionPanel frame;
    public final Widget onIcon;
    public final Widget ledBase;
    public final ConnectionPanel offFrame;
    public final Widget shadowIcon;
    public final Widget offIcon;
    public final Label label;
    
    public LabeledButton(ScreenManager sm, String str) {
        super(sm);
        
        new AssetRefs(sm);
        
        // ========================= on Frame =========================
        this.frame = new ConnectionPanel(sm);
        // The frame is registered as the on-state view before it gets children. Its layout is
        // assigned later, in onBoundsChanged.
        setOnState(this.frame);
        
        // on icon
        this.onIcon = new Widget(sm);
        this.onIcon.setLookup("wing_soul_btn_on");
        this.frame.addChild(this.onIcon);
        
        // base
        this.ledBase = new Widget(sm);
        this.ledBase.setBaseScale(-4.253659E37F);
        this.ledBase.setLookup("led_base");
        this.frame.addChild(this.ledBase);
        
        // ========================= off Frame =========================
        this.offFrame = new ConnectionPanel(sm);
        setOffState(this.offFrame);
        
        // shadow icon（旋转 180°）
        this.shadowIcon = new Widget(sm);
        // The shadow is marked with fixedBounds and rotated 180 degrees, so it reads as a flipped
        // copy under the off icon.
        this.shadowIcon.fixedBounds = true;
        this.shadowIcon.setLookup("wing_shadow_b");
        this.shadowIcon.rotation = 180f;
        this.offFrame.addChild(this.shadowIcon);
        
        // off icon
        this.offIcon = new Widget(sm);
        this.offIcon.setLookup("wing_soul_btn_off");
        this.offFrame.addChild(this.offIcon);
        
        // ========================= label =========================
        this.label = new Label(sm, str);
        // The label colour is given as a black RGB text triple.
        this.label.setColorFromName("0,0,0");
        this.label.wrapMode = 3;
        // The label is placed through the base class at 0.0, 0.7 instead of inside either frame,
        // so it appears in both states.
        setActiveChild(this.label, 0.0f, 0.7f);
    }
    
    @Override
    public final void onBoundsChanged() {
        
        // ================= onFrame 布局 =================
        {
            // A new overlay is built for each bounds change. The icon takes the left 0.7 of the
            // width.
            OverlayLayout layout = new OverlayLayout();
            
            // onIcon
            layout.addChild(this.onIcon, 0f, 0f, 0.7f, 1f);
            
            // ledBase（右侧）
            layout.addChild(this.ledBase, 0.78f, 0.35f, 0.25f, 0.35f);
            
            layout.build();
            this.frame.content = layout;
        }
        
        // ================= offFrame 布局 =================
        {
            OverlayLayout layout = new OverlayLayout();
            
            // shadow
            layout.addChild(this.shadowIcon, 0.0f, 0.55f, 0.7f, 0.65f);
            
            // offIcon
            layout.addChild(this.offIcon, 0.0f, 0.0f, 0.7f, 1f);
            
            layout.build();
            this.offFrame.content = layout;
        }
        
        // The base handler runs only after both frames have received their new layouts.
        super.onBoundsChanged();
    }
}
