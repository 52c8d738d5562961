/*
 * Presets an ArcKnob for GridPanel's lower row: angle range 122 to 294, anchor at half width and
 * 0.32 height, size factor 0.44, and side 0.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class ButtonSlot extends ArcKnob {
	public ButtonSlot( final ScreenManager screenManager ) {
		super(
		screenManager );

		new AssetRefs( screenManager );

		/* ---------------- 条形样式固定 ---------------- */
		setAngleRange( 122 , 294 );
		this.strokeColor = -1.7014117E38F;
		setAnchor( 0.5f ,
		0.32f );
		this.sizeFactor = 0.44f;
		this.setLabelScale( -1.3344406E38F );

		// Side 0 is the only side value in this package other than 1 and -1.
		this.side = 0;
	}
}
