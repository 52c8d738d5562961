/*
 * Presets an ArcKnob for ModePanel's top row: angle range 130 to 280, anchor at 0.57 height, size
 * factor 0.44, and side 1.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public  final  class Dial extends ArcKnob {
    public Dial(final ScreenManager screenManager){
        super(
                screenManager);
        new AssetRefs(screenManager);
        // The same sweep that WingDrawPanel gives its central knob.
        setAngleRange( 130 , 280 );
        this.strokeColor= -1.7014117E38F;
    
        setAnchor(0.5f,
                0.57f);
        this.sizeFactor  = 0.44f;
        this.setLabelScale( -1.3344406E38F );
        this.side = 1;
    }
}
