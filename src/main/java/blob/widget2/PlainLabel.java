package blob.widget2;

import blob.color.Color2;
import blob.color.Colors;
import blob.screen2.ScreenManager;

/**
 * A label that never shrinks its font, relays on every change, and always passes text2 as the
 * layout text.
 */
public final class PlainLabel extends Label {
	
	public String text2 = null;

	public PlainLabel(ScreenManager con, String text) {
		super(con, text, 0, 0);
	}
	
	@Override
	public final void setText(String text) {
		
		if(text == null)
			text = "";

		// No equality check, so each set forces a relayout.
		this.text = text;
		relayout(text2);
	}
	
	@Override
	public final void onSelected(Color2 color) {
		
		this.color = Colors.packToFloat(color);
		relayout(text2);
	}
	
	@Override
	public final void onBoundsChanged() {
		relayout(text2);
	}
}
