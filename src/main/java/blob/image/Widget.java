package blob.image;

import blob.scene5.Actor;
import blob.annotation.MethodOrParamMarker;
import blob.screen2.ScreenManager;
import blob.geom.Rect;
import blob.renderer.BatchRenderer;
import blob.renderer.RenderConfig;
import blob.atlas.SpriteAtlas;
import blob.graphics.Pixmap;
import blob.graphics.Texture;
import blob.timing.ToggleListener;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.p;

/**
 * Draws one atlas texture inside its bounds, either stretched to fill them or fitted to the source
 * aspect ratio.
 */
public class Widget extends Actor
	implements SpriteAtlas.GlyphListener {
	
	private final Rect bounds = new Rect();
	protected ae texture = NO_TEXTURE;
	/**
	 * Region held while no image is loaded or when the load fails: one transparent pixel of a
	 * texture of its own, so the sprite batch takes it like any region (a region without a texture
	 * cannot be drawn) and nothing shows. Never released.
	 */
	protected static final ae NO_TEXTURE =
		new ae(new Texture(new Pixmap(1, 1, Pixmap.Format.RGBA8888)), 0, 0, 1, 1);
	
	protected float baseScale;
	public boolean fixedBounds;
	
	public int alignment = 0;
	private float zoom = 1.0f;
	
	public float maxWidth;
	
	// angle to rotate during draw
	public float rotation;
	/**
	 * Whether the image is drawn blended over what is below it (art with soft alpha edges, such as
	 * a shadow). The sprite batch blends every draw, so this marks the widget's art for it.
	 */
	public boolean blended;
	
	// internal values
	private int sourceWidth, sourceHeight;
	
	// rendering values
	private float halfWidth, halfHeight;
	public ToggleListener toggleListener;
	
	public Widget(ScreenManager context) {
		super(context);
		baseScale = tmpVector.white;
	}
	
	public Widget(ScreenManager context, String lookup) {
		this(context);
		setLookup(lookup);
	}
	
	@Override public final void setVisible(boolean visible) {
		// Compared before the parent call so the listener fires only on a real change of
		// visibility.
		boolean changed = (enabled != visible);
		super.setVisible(visible);
		if (!changed) return;
		if (this.toggleListener != null)
			this.toggleListener.onToggle(visible);
	}

	public final void resetScale() {
		baseScale = tmpVector.white;
	}
	
	/** Sets the amount of space that this widget will take up within
	 * its bounds, applied equally to maintain aspect ratio.
	 */
	@MethodOrParamMarker public final void setZoom(float factor) {
		this.zoom = factor;
		// Layout is redone only once bounds exist; until then the zoom is just stored.
		if (boundsWidth > 0) onBoundsChanged();
	}

	/** Sets the preferred size to the image's size times the two factors. */
	public final void setScale(float scaleX, float scaleY) {
		setPreferredSize(sourceWidth * scaleX, sourceHeight * scaleY);
	}

	public final float getBaseScale() {
		return baseScale;
	}
	
	@MethodOrParamMarker public void setBaseScale(float baseScale) {
		this.baseScale = baseScale;
	}

	@Override public final Rect getBounds() {
		// A NaN height means no layout has run yet. Otherwise the stored height is negative, so it
		// is flipped back to a positive rectangle whose y is the top edge.
		if (Float.isNaN(bounds.height)) return super.getBounds();
		return new Rect(bounds.x, bounds.y + bounds.height, bounds.width, -1f*bounds.height);
	}

	public final @MethodOrParamMarker void setLookup(@MethodOrParamMarker String lookup) {
		releaseTexture();
		
		if (lookup == null) {
			this.setVisible(false);
			return;
		}
		// A true result means the load has been handled and onLoaded will supply the texture; on
		// failure the widget is hidden.
		if (screenMgr.game.getCanvas().handleInput(lookup, this)) {
			return;
		}
		// clear image data b/c load has failed
		this.setVisible(false);
		this.texture = NO_TEXTURE;
	}
	
	@Override
	public void dispose() {
		releaseTexture();
	}
	
	private void releaseTexture() {
		if (this.texture != NO_TEXTURE) {
			screenMgr.game.getCanvas().drawAll(texture);
			texture = NO_TEXTURE;
		}
	}

	@Override public final void onSelected(p.a region) {
		// The source size drives the aspect ratio in layoutBounds, so a zero height gives an
		// infinite or NaN ratio.
		sourceWidth = region.r;
		sourceHeight = region.s_2;
		setPreferredWidth(region.r);
		setPreferredHeight(region.s_2);
	}

	@Override
	public final void onLoaded(p.a texture) {
		this.texture = texture;
		
		if (boundsWidth > 0) onBoundsChanged();
		setVisible(true); // show if hidden earlier
	}
	
	@Override
	public void onBoundsChanged() {
		layoutBounds(originX, originY, boundsWidth, boundsHeight);
	}
	
	public void layoutBounds(float x, float y, float width, float height) {
		if (fixedBounds) {
			bounds.x = x; bounds.y = y;
			bounds.width = width;
			bounds.height = height;
			
			halfWidth = bounds.width * 0.5f;
			halfHeight = bounds.height * 0.5f;
			return;
		}
		
		// dynamic image size: use aspect ratio
		float aspectRatio = (float) sourceWidth / sourceHeight;
		
		float layoutWidth = width * zoom;
		float layoutHeight = layoutWidth / aspectRatio;
		
		// clamp to max width
		if (maxWidth > 0f && layoutWidth > maxWidth) {
			float factor = maxWidth / layoutWidth;
			layoutWidth *= factor;
			layoutHeight *= factor;
		}
		
		// don't exceed available space
		if (layoutHeight > height) {
			// Zoom is applied again here, so with zoom below 1 the height ends below the available
			// space. Example: height 100, zoom 0.5 and a layout height of 150 give a factor of
			// 1/3.
			float factor = (height * zoom) / layoutHeight;
			layoutWidth *= factor;
			layoutHeight *= factor;
		}
		// don't scale beyond the source size
		if (this.alignment == 3) {
			// Alignment 3 caps each side on its own, which can break the aspect ratio.
			layoutWidth = Math.min(sourceWidth, layoutWidth);
			layoutHeight = Math.min(sourceHeight, layoutHeight);
		}
		
		if (this.alignment == 0 || this.alignment == 3) {
			// center both
			bounds.x = x + width*0.5f - layoutWidth*0.5f;
			// The height is stored negative with y at the top edge, so drawing runs downward.
			bounds.y = y + height*0.5f + layoutHeight*0.5f;
			bounds.width = layoutWidth;
			bounds.height = -1f*layoutHeight;
			
		} else if (this.alignment == 1) {
			// center/top
			bounds.x = x + width*0.5f - layoutWidth*0.5f;
			bounds.y = y + layoutHeight;
			bounds.width = layoutWidth;
			bounds.height = -1f*layoutHeight;
			
		} else if (this.alignment == 2) {
			// left/top
			bounds.x = x;
			bounds.y = y + layoutHeight;
			bounds.width = layoutWidth;
			bounds.height = -1f*layoutHeight;
		}
		
		// Half sizes act as the rotation origin for drawQuad.
		halfWidth = bounds.width * 0.5f;
		halfHeight = bounds.height * 0.5f;
	}

	//---- Rendering ---//
	
	@Override public final void draw(BatchRenderer batch, float tpf) {
		if (!enabled) return;
		
		// The base scale is passed as the batch colour.
		batch.a(baseScale);
		batch.drawRegionScaled(texture, 
			bounds.x, bounds.y,
			halfWidth, halfHeight,
			bounds.width, bounds.height,
			rotation);
		if (RenderConfig.debugEnabled) this.drawSelf(batch);
	}
	
	@Override
	public boolean touchDown(float x, float y, int mode) { return false; }
	@Override public void touchDragged(float x, float y) { }
	@Override
	public void touchUp(float x, float y, int mode) { }
	
}
