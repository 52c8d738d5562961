/*
 * Presets an ArcKnob with the ButtonSlot sweep and size, but anchored at 0.65 height, on side 1,
 * and with a stroke value supplied by the caller.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class ValueSlot extends ArcKnob {

	public ValueSlot( final ScreenManager screenManager ,
	final float stroke ) {
		super(
		screenManager );

		new AssetRefs( screenManager );

		/* ---------------- 条形样式固定 ---------------- */
		setAngleRange( 122 , 294 );
		this.strokeColor = stroke;
		setAnchor( 0.5f ,
		0.65f );
		this.sizeFactor = 0.44f;
		this.setLabelScale( -1.3344406E38F );

		this.side = 1;

	}

}
