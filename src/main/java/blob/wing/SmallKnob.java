/*
 * Presets an ArcKnob with the same sweep and size as ButtonSlot but anchored at 0.42 height and on
 * side -1. HiQPanel uses five of them beside its larger Knob arcs.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class SmallKnob extends ArcKnob {
    public SmallKnob(final ScreenManager screenManager){
        super(
                screenManager);
        
        new AssetRefs(screenManager);
        
        /* ---------------- 条形样式固定 ---------------- */
        setAngleRange( 122 , 294 );
        this.strokeColor= -1.7014117E38F;
        setAnchor(0.5f,
                0.42f);
        this.sizeFactor = 0.44f;
        this.setLabelScale( -1.3344406E38F );
        
        this.side = -1;
    }
}
