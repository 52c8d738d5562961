/*
 * Lays out and draws one string with a bitmap font that can shrink to fit its bounds. Any change
 * of text, colour, font size or bounds calls relayout, which cancels the pending LayoutTask and
 * posts a new one that captures the current origin, size and colour. The task picks a font from
 * the ControlPanel cache according to wrapMode, builds a GlyphLayout, places it vertically,
 * records the text rectangle in bounds and tells the Listener. draw renders the glyph cache, and a
 * data source model can feed the text through dataChanged.
 */
package blob.widget2;

import blob.scene5.Actor;
import blob.atlas.ControlPanel;
import blob.atlas.SpriteAtlas;
import blob.renderer.BatchEntry;
import blob.renderer.BatchRenderer;
import blob.renderer.RenderConfig;
import blob.callback.TextListener;
import blob.color.Color2;
import blob.color.Colors;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.gfx.RgbaColor;
import blob.annotation.MethodOrParamMarker;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.ui.Metrics;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/** Simple text view. */
public class Label extends Actor implements Textual, TextListener, DataListener {

	public final Rect bounds = new Rect();
	
	/**
	 * Font in use; replaced only through setFont, which also rebuilds glyphCache.
	 */
	public com.badlogic.gdx.graphics.g2d.c bitmapFont;
	
	/**
	 * Rebuilt by every setFont; draw skips the label until it exists.
	 */
	com.badlogic.gdx.graphics.g2d.a glyphCache;
	
	public GlyphLayout textLayout;
	
	/**
	 * The canvas, used to look up fonts by pixel size and to clamp sizes.
	 */
	private final ControlPanel fontCache;
	
	public @interface Alignment { }
	protected String text;
	/**
	 * 0, 1 or 2; relayout turns it into 1, 8 or 16 for the layout calls.
	 */
	@Alignment protected int alignment;
	
	/**
	 * Chooses the branch in LayoutTask.run: 0 shrinks a single line to fit, 1 restores the full
	 * size without wrapping, 2 restores it with wrapping, 3 wraps and shrinks; other values only
	 * reposition the current layout.
	 */
	@WrapMode public int wrapMode;
	/**
	 * Passed to LayoutTask as vAlign: 0 centres the text vertically, any other value puts it at
	 * offset 0 from y.
	 */
	protected int layoutFlag = 0;
	
	private Model<String> dataSource;
	
	/**
	 * Requested pixel size after clamping; displaySize is the size actually in use, smaller when
	 * the text had to shrink.
	 */
	private int fontSize = ControlPanel.SIZE_TINY;
	public float displaySize;
	public Label.Listener listener;
	protected float color;
	/**
	 * Latest task posted by relayout, kept so the next call can cancel it.
	 */
	private LayoutTask layoutTask;

	public @interface WrapMode { }
	
	/**
	 * Snapshot of one layout request: text override, alignment, origin, size and colour are fixed
	 * when it is built, so any later change needs a new task.
	 */
	protected final class LayoutTask implements Runnable {
		
		boolean cancelled;
		private final String text;
		private final float x;
		private final float y;
		private final float maxWidth;
		private final float maxHeight;
		private final RgbaColor tint;
		private final int lineLimit;
		private final int vAlign;
		
		LayoutTask(String text0, int align, int flag, float x, float y,
				float maxwid, float maxhei) {
			
			lineLimit = align;
			vAlign = flag;
			text = text0;
			this.x = x;
			this.y = y;
			maxWidth = maxwid;
			maxHeight = maxhei;
			
			// Converts the packed colour into the RgbaColor the layout calls take, after reversing
			// its byte order.
			tint = new RgbaColor(1f, 1f, 1f, 1f);
			RgbaColor.set(tint, Colors.reverseByteOrder(Float.floatToIntBits(color)));
		}
		
		@Override
		public final void run() {

			String text;
			float width, height, yOrig, xOrig;
			boolean measured;
			
			// Set by a later relayout; it is checked only here, so a task that has already started
			// runs to the end.
			if(cancelled)
				return;
			
			if(bitmapFont == null)
				setFont(fontCache.spriteAt(fontSize));
			
			// A null override means the label's own text is measured through textLayout; any other
			// string is measured with measureWidth, while the laid-out text is still
			// Label.this.text.
			if((measured = (text = this.text) == null))
				text = Label.this.text;
			
			switch(wrapMode) {
				
				case 0: {
					setFont(loadFont(fontSize));
					
					displaySize = fontSize;
					
					try {
						textLayout.setText(bitmapFont, Label.this.text, tint, maxWidth,
							lineLimit, false);
					} catch(NullPointerException np) {
						np.printStackTrace();
					}
					
					width = (measured) ? (textLayout.width) : measureWidth(bitmapFont, text);
					height = textLayout.height;
					
					// Shrinks in proportion to the overflow: fontSize 20, maxWidth 100 and width
					// 150 give floor(100 / 150 × 20) = 13.
					if(width > maxWidth) {
						applyFontSize((int) Math.floor(maxWidth / width * fontSize),
								false);
					}
					
					// Too tall: takes the smaller of the height and width ratios, so one new size
					// fixes both.
					if(height > maxHeight) {
						applyFontSize((int) Math.floor(Math.min(maxHeight / height,
								maxWidth / width) * fontSize), false);
					}
					
					break;
				}
					
				case 1: {
					
					// Returns to the requested size only if an earlier pass shrank it.
					fitFont(false);
					
					textLayout.setText(bitmapFont, Label.this.text, tint, maxWidth,
							lineLimit, false);
					
					break;
				}
					
				case 2: {
					
					fitFont(true);
					textLayout.setText(bitmapFont, Label.this.text, tint, maxWidth,
							lineLimit, true);
					break;
				}
					
				case 3: {
					
					setFont(loadFont(fontSize));
					
					width = measureWidth(bitmapFont, text);
					
					displaySize = fontSize;
					
					textLayout.setText(bitmapFont, Label.this.text, tint, maxWidth,
							lineLimit, true);
					
					height = textLayout.height;
					
					// Compared with the label's own boundsHeight rather than maxHeight; the
					// smaller of the two rounded ratios sets the new size.
					if(width > maxWidth || height > boundsHeight) {
						
						applyFontSize(Math.min(
								Math.round(maxWidth / width * fontSize),
								Math.round(boundsHeight / height * fontSize)),
								true);
					}
					
					break;
				}
				
				default:
					break;
			}
			
			// Centring example: boundsHeight 40 and text height 24 give an offset of 8 from y;
			// text taller than the bounds is clamped to offset 0.
			if(vAlign == 0)
				yOrig = (boundsHeight - textLayout.height) * .5f;
			else
				yOrig = 0f;
			
			yOrig = (yOrig < 0f) ? 0f : yOrig;
			yOrig += y;
			
			xOrig = 0f;
			
			// The first run's x is where alignment placed the line, so bounds starts at the
			// visible text rather than at x.
			if(textLayout.runs.size > 0)
				xOrig = textLayout.runs.get(0).x;
			
			bounds.set(x + xOrig, yOrig, textLayout.width, textLayout.height);
			
			// A failure here is printed, and the listener is still told about bounds.
			try {
				glyphCache.a(textLayout, x, yOrig);
			} catch(ArrayIndexOutOfBoundsException aob) {
				aob.printStackTrace();
			}
			
			if(listener != null)
				listener.onLayout(bounds);
		}
		
		/**
		 * Skipped when displaySize already equals fontSize, so a layout that was not shrunk is not
		 * rebuilt.
		 */
		private void fitFont(boolean force) {

			if(displaySize == fontSize)
				return;
			
			applyFontSize(fontSize, force);
		}
		
		/**
		 * Width of the widest line: each glyph adds (width + xoffset) × the font's horizontal
		 * scale, a newline closes the current line, and characters with no glyph add nothing.
		 */
		private static float measureWidth(com.badlogic.gdx.graphics.g2d.c bitdata, String text) {
			
			char chr;
			com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph glyph;
			float max = 0f, textx = 0f, x;
			
			for(int ind = 0; ind < text.length(); ++ind) {
				
				if((chr = text.charAt(ind)) == '\n') {
					max = Math.max(max, textx);
					textx = 0f;
					continue;
				}
				
				if((glyph = bitdata.a.getGlyph(chr)) == null)
					continue;
				
				x = glyph.width + glyph.xoffset;
				textx += (x * bitdata.a.scaleX);
			}
			
			return Math.max(max, textx);
		}
		
		/**
		 * A size that clamps to 0 falls back to the cache's largest size; the GlyphLayout is
		 * rebuilt with the new font so its width and height match it.
		 */
		private void applyFontSize(int size, boolean multiline) {

			int desired;
			
			if((desired = fontCache.clampSize(size)) == 0)
				desired = fontCache.maxSize();
			
			displaySize = desired;
			setFont(fontCache.spriteAt(desired));
			
			textLayout = new GlyphLayout(bitmapFont, Label.this.text,
					tint, maxWidth, lineLimit, multiline);
		}

		/**
		 * When the cache holds no font of that size, it clamps fontSize again and keeps the
		 * current font.
		 */
		private com.badlogic.gdx.graphics.g2d.c loadFont(int s0) {

			com.badlogic.gdx.graphics.g2d.c font;
			
			if((font = fontCache.spriteAt(s0)) == null) {
				setFontSize(fontSize);
				return bitmapFont;
			}
			
			return font;
		}
	}
	
	/**
	 * Called at the end of each layout pass with the text rectangle; LabelOverlay uses it to fit
	 * its background.
	 */
	public interface Listener {
		void onLayout(Rect an);
	}

	/**
	 * Constructs a label with the given text.
	 * @param context The context
	 * @param text The text
	 */
	public Label(ScreenManager context, @MethodOrParamMarker String text) {
		this(context, text, 0, 2);
	}
	
	/**
	 * Constructs a label with the given text and alignment.
	 * @param context The context
	 * @param text The text
	 * @param alignment The alignment
	 */
	public Label(ScreenManager context, String text, @Alignment int alignment) {
		this(context, text, alignment, 2);
	}

	/** The bounds of the laid-out text (its width and height), set by each layout pass. */
	public final Rect getGlyphMetrics() {
		return bounds;
	}

	/**
	 * Constructs a label with the given text, alignment, and wrap mode.
	 * @param context The context
	 * @param text The text
	 * @param alignment The alignment
	 * @param wrapMode The wrap mode
	 */
	public Label(ScreenManager context, String text,
			@Alignment int alignment,
			@WrapMode int wrapMode) {
		super(context);
		
		this.text = text;
		this.alignment = alignment;
		this.wrapMode = wrapMode;
		onText("");
		
		// Default preferred size of one field width by one line height.
		position.x = Metrics.fieldWidth;
		position.y = Metrics.lineHeight;
		
		fontCache = context.game.getCanvas();
		displaySize = fontSize;
		textLayout = new GlyphLayout();
	}
	
	/** Stops the text from being centered vertically. */
	public final void markDirty() {
		layoutFlag = 1;
	}
	
	/**
	 * The old font is released whenever a different one is set; the glyph cache is rebuilt even
	 * when the font is the same.
	 */
	final void setFont(com.badlogic.gdx.graphics.g2d.c glyphs) {
		
		if(bitmapFont != glyphs) {
			SpriteAtlas atlas = fontCache.atlas;
			SpriteAtlas.releaseGlyph(bitmapFont);
		}
		
		this.bitmapFont = glyphs;
		glyphCache = new com.badlogic.gdx.graphics.g2d.a(glyphs);
	}
	
	public final boolean hasDataSource() {

		if(dataSource != null)
			return true;
		
		return false;
	}
	
	@MethodOrParamMarker
	public final void setAlignment(@Alignment int alignment) {
		this.alignment = alignment;
	}
	
	/** Sets the font size in density-independent units, rounded to whole units. */
	public final void setTextSize(float sizeDp) {
		setFontSizeDp(Math.round(sizeDp));
	}

	public final void setFontSizeDp(int fontSize) {
		setFontSize(Math.round(fontSize * Metrics.unit));
	}
	
	/**
	 * Sets the font size to the value given in pixels. This is the original
	 * pixel size of the font and is not affected by Metrics.unit.
	 * @param size The font size in pixels.
	 */
	@MethodOrParamMarker
	public final void setFontSize(int size) {
		
		fontSize = size;
		fontSize = fontCache.clampSize(fontSize);
		
		// Compared with displaySize, so asking for the size already shown does no work, while a
		// label that shrank is laid out again at the requested size.
		if(fontSize == displaySize)
			return;
		
		if(boundsWidth > 0f)
			relayout(null);
	}
	
	@Override
	public final String getText() {
		return text;
	}

	@Override
	public void setText(String text) {
		
		// Null becomes the empty string; unchanged text is not laid out again.
		if(text == null)
			text = "";
		
		if(this.text.equals(text))
			return;
		
		this.text = text;
		relayout(null);
	}
	
	@Override
	public final void onText(String words) {
		
		blob.graphics.Color2 colorName;
		
		// Takes the colour of the "label <words>" theme style; the text itself is left as it is.
		colorName = (tmpVector.styles.lookup("label " + words)).getFirstItem("color");
		color = Colors.pack(colorName);
		
		if(boundsWidth > 0) relayout(null);
	}

	@MethodOrParamMarker
	public final void setColorFromName(String tag) {
		
		color = Colors.parseColor(tag);
		relayout(null);
	}

	/** Same as {@link #setColorFromName(String)}, for a colour a theme style already holds. */
	public final void setColorFromName(blob.graphics.Color2 color) {
		
		this.color = Colors.pack(color);
		relayout(null);
	}
	
	public void setColor(float color) {
		
		float constraint;
		
		if((constraint = color) == this.color)
			return;
		
		this.color = color;
		relayout(null);
	}
	
	public void onSelected(Color2 color) {
		
		float increment;
		
		if((increment = Colors.packToFloat(color)) == this.color)
			return;
		
		this.color = increment;
		relayout(null);
	}
	
	public final float getColor() {
		return color;
	}

	/**
	 * Moves the listener to the new model; a null model hides the label, otherwise the label is
	 * shown and takes the model's current value.
	 */
	public final void setDataSource(Model<String> dataSource) {

		if(this.dataSource != null)
			this.dataSource.removeListener(this);
		
		this.dataSource = dataSource;
		
		if(dataSource == null) {
			setVisible(false);
			return;
		}
		
		setVisible(true);
		dataSource.addListener(this);
		setText(dataSource.getValue());
	}
	
	@Override
	public void dispose() {

		if(dataSource != null) {
			dataSource.removeListener(this);
			dataSource = null;
		}
	}
	
	@Override
	public final void fireListeners() {
		super.fireListeners();
		
		// Releases the current font back to the atlas.
		if(bitmapFont != null) {
			SpriteAtlas atlas = fontCache.atlas;
			SpriteAtlas.releaseGlyph(bitmapFont);
		}
	}
	
	@Override
	public void dataChanged(Object old, Object newel) {
		setText((String) old);
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	@Override
	public final void touchDragged(float x, float y) {
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
	}

	protected void relayout(String text2) {
		
		// Nothing is laid out until the label is at least 1 wide.
		if(boundsWidth < 1) return;

		int fontSettings = 0;
		
		// The libGDX Align values: center 1, left 8, right 16; any other alignment passes 0.
		switch(alignment) {

			case 0: fontSettings = 1;  break;
			case 1: fontSettings = 8;  break;
			case 2: fontSettings = 16;  break;
		}
		
		// Locked so that another call of this method cannot slip its task in between cancelling
		// and replacing layoutTask.
		synchronized(this) {
			
			if(layoutTask != null)
				layoutTask.cancelled = true;
			
			layoutTask = new LayoutTask(text2, fontSettings, layoutFlag,
					originX, originY, boundsWidth, boundsHeight);
			
			(new SyncRunnable(layoutTask)).runOnMainThread();
		}
	}

	@Override
	public void onBoundsChanged() {
		
		relayout(null);
	}

	@Override
	public void draw(BatchRenderer ren, float f) {
		
		if(!enabled || glyphCache == null)
			return;
		
		// If drawing the glyphs opened a new batch entry, that entry gets priority 100.
		BatchEntry en1 = ren.currentEntry;
		
		glyphCache.a(ren);
		
		if(ren.currentEntry != en1)
			ren.currentEntry.priority = 100;
		
		if(RenderConfig.debugEnabled)
			drawSelf(ren);
	}
}
