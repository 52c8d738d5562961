/*
 * Presets an ArcKnob whose angle range the caller supplies. Stroke, anchor at 0.54 height, size
 * factor 0.9 and side -1 are fixed. HiQPanel creates three with different sweeps.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class Knob extends ArcKnob {
    public Knob(final ScreenManager screenManager,
            final float start,
            final float range){
        super(
                screenManager);
        new AssetRefs(screenManager);
        setAngleRange( start , range );
        this.strokeColor= -4.2535296E37F;
    
        setAnchor(0.5f,
                0.54f);
        // 0.9 is about twice the 0.44 used by the other knob presets in this package.
        this.sizeFactor  = 0.9f;
        this.setLabelScale( -1.3344406E38F );
    
        this.side = -1;
    }
}
