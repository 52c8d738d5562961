/*
 * A label with an icon Widget beside or above its text. onBoundsChanged places the icon and
 * computes textBounds, the rectangle left for the text, and relayout lays the text out there. Mode
 * 0 puts a square icon on the left; setIconMode switches to mode 1, with the icon centred above a
 * one-line strip of top-aligned text. Colour changes are copied to the icon as its base scale.
 */
package blob.widget2;

import blob.renderer.BatchRenderer;
import blob.color.Color2;
import blob.geom.Rect;
import blob.image.Widget;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.ui.Metrics;

public final class ScrollText extends Label {
	
	public final Widget icon;
	public float iconGap;
	public float iconScale = 1f;
	private final Rect textBounds = new Rect();
	private int mode = 0;
	
	public ScrollText(ScreenManager con, String text, String icon,
			@Alignment int align, @WrapMode int wrap) {
		super(con, text, align, wrap);
		
		this.icon = new Widget(con, icon);
		this.icon.setBaseScale(color);
	}
	
	public final void setIconMode() {
		mode = 1;
		// Top alignment for the text strip below the icon.
		layoutFlag = 1;
	}
	
	@Override
	public final void setColor(float color) {
		super.setColor(color);
		icon.setBaseScale(color);
	}
	
	@Override
	public final void onSelected(Color2 color) {

		super.onSelected(color);
		icon.setBaseScale(this.color);
	}
	
	@Override
	protected final void relayout(String text2) {
		
		// Lays the text out in textBounds, the area left over after the icon, instead of the full
		// bounds.
		if(boundsWidth < 1) return;
		
		// Passes the field text, so LayoutTask measures it with measureWidth; the text2 argument
		// is not used.
		int code = 0;
		
		switch(alignment) {

			case 0: code = 1; break;
			case 1: code = 8; break;
			case 2: code = 16; break;
		}
		
		(new SyncRunnable(new LayoutTask(text, code, layoutFlag,
				textBounds.x, textBounds.y, textBounds.width, textBounds.height))).runOnMainThread();
	}

	@Override
	public final void onBoundsChanged() {
		
		float size, align;
		Rect bounds;
		
		if(mode == 0) {
			// Icon side is the inner height times iconScale, capped at a quarter of the width and
			// at least 15 units; with unit 1, height 60, padding 5 and width 400 it is 50.
			size = Math.max(Metrics.unit * 15f,
					Math.min((boundsHeight-Metrics.padding*2) * iconScale, boundsWidth * 0.25f));
			
			align = size * 0.5f;
			
			icon.layout(originX + iconGap, originY + boundsHeight * 0.5f - align,
					size, size);
			
			textBounds.x = originX + iconGap + size;
			textBounds.y = originY;
			textBounds.height = boundsHeight;
			textBounds.width = boundsWidth - size - iconGap;
		}
		else if(mode == 1) {
			// The text strip takes at most half the height and no more than one line height.
			float tagsize = Math.min(boundsHeight * 0.5f, Metrics.lineHeight);
			float labelsize = boundsHeight - tagsize;
			
			// The icon side is its natural height or the space above the strip, whichever is
			// smaller, then scaled by iconScale.
			float sizer = Math.min(labelsize, icon.getBytes().y);
			sizer *= iconScale;
			
			icon.layout(originX + boundsWidth * 0.5f - sizer * 0.5f,
					originY + (boundsHeight - tagsize) * 0.5f - sizer * 0.5f,
					sizer, sizer);
			
			bounds = icon.getBounds();
			
			textBounds.x = originX;
			textBounds.y = bounds.y + bounds.height;
			textBounds.height = tagsize;
			textBounds.width = boundsWidth;
		}
		
		// Must come last so that relayout sees the updated textBounds.
		super.onBoundsChanged();
	}

	@Override
	public final void draw(BatchRenderer ren, float f) {
		
		super.draw(ren, f);
		icon.draw(ren, f);
	}
}
