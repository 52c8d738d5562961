package blob.widget2;

import blob.color.Color2;
import blob.color.Colors;
import blob.screen2.ScreenManager;

/**
 * A label that never shrinks its font, relays on every change, and always passes layoutText as the
 * layout text.
 */
public final class PlainLabel extends Label {
	
	public String layoutText = null;

	public PlainLabel(ScreenManager con, String text) {
		super(con, text, 0, 0);
	}
	
	@Override
	public final void setText(String text) {
		
		if(text == null)
			text = "";

		// No equality check, so each set forces a relayout.
		this.text = text;
		relayout(layoutText);
	}
	
	@Override
	public final void onSelected(Color2 color) {
		
		this.color = Colors.packToFloat(color);
		relayout(layoutText);
	}
	
	@Override
	public final void onBoundsChanged() {
		relayout(layoutText);
	}
}
