/*
 * Presets an ArcKnob as a bar meter: angle range 120 to 305, anchor at 0.45 height, length ratio
 * 0.60, size factor 0.55 and side -1. EternalPanel creates six of them.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

/**
 * 条形仪表盘
 */
public final class LedBar extends ArcKnob {
    public LedBar(final ScreenManager screenManager) {
        super(
                screenManager);
        
        new AssetRefs(screenManager);
        
        /* ---------------- 条形样式固定 ---------------- */
        setAngleRange(120f,305f);
        this.strokeColor= -1.7014117E38F;
        setAnchor(0.5f,
                0.45f);
    
        // lengthRatio is set here and in no other preset in this package, and no label scale is
        // set.
        this.lengthRatio= 0.60f;
        this.sizeFactor = 0.55f;
    
        this.side = -1;
    }
}
