/*
 * Draws one rounded, bordered rectangle as a single quad whose four corners can each have their
 * own packed colour. applyStyle fills the corner colours, border colour, border width and the four
 * corner radii from a style's values, while setColors and setAllColors change only the colours.
 * render writes the size, border and radii into the batch's vertex data before it adds the four
 * vertices. layout rounds the bounds to whole units before render uses them.
 */
package blob.anim;

import blob.renderer.BatchRenderer;
import blob.batch.VertexBatch;
import blob.graphics.Color2;
import blob.color.Colors;
import blob.dnscache.RecordCache;
import blob.ui.Metrics;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch;

public final class Box extends Region
{
	public float borderColor;
	public float colorBottomLeft;
	public float colorBottomRight;

	public float colorTopLeft;
	public float colorTopRight;

	public float borderWidth;
	protected float radiusTopLeft;
	protected float radiusTopRight;
	protected float radiusBottomRight;
	protected float radiusBottomLeft;

	/**
	 * Spreads 0 to 4 colours over the corners. With two colours, the first goes to bottom-left and
	 * top-right and the second to bottom-right and top-left, which gives a diagonal pattern. An
	 * array longer than four leaves the colours unchanged.
	 */
	public final void setColors(Color2[] colors)
	{
		if (colors.length == 0)
		{
			setAllColors(0);
			return;
		}

		if (colors.length == 1)
		{
			setAllColors(Colors.pack(colors[0]));
			return;
		}

		if (colors.length == 2)
		{
			colorBottomLeft = Colors.pack(colors[0]);
			colorBottomRight = Colors.pack(colors[1]);
			colorTopRight = colorBottomLeft;
			colorTopLeft = colorBottomRight;
			return;
		}

		// With three colours, the first is reused for top-right and the third fills top-left.
		if (colors.length == 3)
		{
			colorBottomLeft = Colors.pack(colors[0]);
			colorBottomRight = Colors.pack(colors[1]);
			colorTopRight = colorBottomLeft;
			colorTopLeft = Colors.pack(colors[2]);
			return;
		}

		if (colors.length == 4)
		{
			colorBottomLeft = Colors.pack(colors[0]);
			colorBottomRight = Colors.pack(colors[1]);
			colorTopRight = Colors.pack(colors[2]);
			colorTopLeft = Colors.pack(colors[3]);
		}
	}

	/** setColors for packed colours (the colour editor's swatches), taken over channel by channel. */
	public final void setColors(blob.color.Color2[] colors)
	{
		Color2[] rgba = new Color2[colors.length];
		for (int i = 0; i < colors.length; i++)
			rgba[i] = new Color2(colors[i].redFraction(), colors[i].greenFraction(), colors[i].blueFraction(), colors[i].alphaFraction());
		setColors(rgba);
	}

	public final void setAllColors(float color)
	{
		this.colorBottomLeft =
		this.colorBottomRight =
		this.colorTopLeft =
		this.colorTopRight = color;
	}

	@Override
	public final void layout(float x, float y, float width, float height)
	{
		// Rounding keeps the edges on whole units; for example, a width of 10.6 becomes 11.
		this.x = Math.round(x);
		this.y = Math.round(y);
		this.width = Math.round(width);
		this.height = Math.round(height);
	}

	public final float getRadiusTopLeft()
	{
		return radiusTopLeft;
	}

	public final void clearRadii()
	{
		radiusTopLeft =
		radiusTopRight =
		radiusBottomRight =
		radiusBottomLeft = 0.0f;
	}

	public final void setTopRadii(float left, float right)
	{
		radiusTopLeft = left;
		radiusTopRight = right;
		radiusBottomRight = 0.0f;
		radiusBottomLeft = 0.0f;
	}

	public final void applyStyle(RecordCache.Values b)
	{
		setColors(b.getItems("background-color"));
		borderColor = Colors.pack(b.getFirstItem("border-color"));
		borderWidth = Metrics.scale * b.getFloat("border-width");
		float[] floats = b.getFloats("border-radius");
		float scale = Metrics.scale;

		// Radii follow the shorthand order top-left, top-right, bottom-right, bottom-left, and
		// each is multiplied by Metrics.scale. The values 5 and 8 give top-left 5, top-right 8,
		// bottom-right 5, bottom-left 8 before scaling. More than four values keep the previous
		// radii.
		if (floats.length == 0)
		{
			radiusTopLeft =
			radiusTopRight =
			radiusBottomRight =
			radiusBottomLeft = 0.0f;
		}
		else if (floats.length == 1)
		{
			radiusTopLeft = floats[0] * scale;
			radiusTopRight =
			radiusBottomRight =
			radiusBottomLeft = radiusTopLeft;
		}
		else if (floats.length == 2)
		{
			radiusTopLeft = floats[0] * scale;
			radiusTopRight = floats[1] * scale;
			radiusBottomRight = radiusTopLeft;
			radiusBottomLeft = radiusTopRight;
		}
		else if (floats.length == 3)
		{
			radiusTopLeft = floats[0] * scale;
			radiusTopRight = floats[1] * scale;
			radiusBottomRight = floats[2] * scale;
			radiusBottomLeft = radiusTopRight;
		}
		else if (floats.length == 4)
		{
			radiusTopLeft = floats[0] * scale;
			radiusTopRight = floats[1] * scale;
			radiusBottomRight = floats[2] * scale;
			radiusBottomLeft = floats[3] * scale;
		}
	}

	@Override
	public final void draw(BatchRenderer batch, ae region)
	{
		render(batch);
	}

	public final void render(BatchRenderer batch)
	{
		// Reserves room for four vertices and six indices, the two triangles of the quad, before
		// anything is written.
		batch.checkCapacity(4, 6);
		VertexBatch data = batch.glyphMetrics(batch.vertexFormat.getTextureBatch());
		// These slots are filled before the vertices are added below. The radii are stored in the
		// order top-right, bottom-right, bottom-left, top-left, so whatever reads them must use
		// that order.
		data.colorData[0] = width;
		data.colorData[1] = height;
		data.colorData[2] = borderWidth;
		data.colorData[3] = radiusTopRight;
		data.extraData[0] = radiusBottomRight;
		data.extraData[1] = radiusBottomLeft;
		data.extraData[2] = radiusTopLeft;
		data.extraData[3] = borderColor;

		float color = LayerPolygonSpriteBatch.ticker.next();
		data.addIndices(LayerPolygonSpriteBatch.QUAD_INDICES);
		// Corners are added as bottom-left, top-left, top-right, bottom-right, with texture
		// coordinates (0,1), (1,1), (1,0), (0,0).
		data.addVertex(x, y, color, colorBottomLeft, 0.0f, 1.0f);
		data.addVertex(x, y + height, color, colorTopLeft, 1.0f, 1.0f);
		data.addVertex(x + width, y + height, color, colorTopRight, 1.0f, 0.0f);
		data.addVertex(x + width, y, color, colorBottomRight, 0.0f, 0.0f);
	}
}
