/*
 * Lays a width and height out as a grid of whole rw by rh cells plus leftover edge strips. draw
 * wraps drawTiled between batch calls that take the tint-multiplied batch.c() and then the value
 * read earlier from batch.d(). drawTiled first splits the size into whole cells and leftover edges
 * by the Align flags. It then emits pieces in a fixed order: left column, bottom row, centre grid,
 * top row, right column. Each piece goes through batch.a with a position, a size and a pair of u/v
 * ranges.
 */
package blob.shapes;

import blob.graphics.Color2;
import blob.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.utils.Align;

public class TiledShape extends RegionShape {
	private final Color2 tint = new Color2(1f, 1f, 1f, 1f);
	/**
	 * Multiplies both the cell size and the unit sizes that convert strip widths and heights into
	 * u/v spans.
	 */
	private float scale = 1;
	/** Set of flags from {@link Align}. */
	private int flags = 12;

	@Override
	public final void draw(b batch, float x, float y, float width, float height) {
		// The value read from batch.d() before the tinted batch.a call is handed back to batch.a
		// after drawTiled, so this order must be kept.
		float packedColor = batch.d();
		batch.a(batch.c().multiply(tint));
		drawTiled(batch, getRegion(), x, y, width, height, scale, flags);
		batch.a(packedColor);
	}

	private static void drawTiled(b batch, ae region, float x, float y, float width
			, float height, float scale, int align)
	{
		// rw and rh are one whole cell; ppux and ppuy turn a strip's width or height into a span
		// of u or v, as in leftWidth / ppux.
		float rw = region.r * scale, rh = region.s_2 * scale;
		Texture texture = region.m;
		float ppux = texture.getUnitWidth() * scale,
				ppuy = texture.getUnitHeight() * scale;
		float u = region.n, v = region.o, u2 = region.p, v2 = region.q;

		// Whole cells that fit, truncated: width 100 with rw 30 gives colCount 3 and 10 left over.
		int colCount = (int) (width / rw), rowCount = (int) (height / rh);
		float leftWidth = 0f, rightWidth = 0f, topHeight = 0f, bottomHeight = 0f;
		// With the default flags 12, Align.left plus Align.bottom, cells start at the left and
		// bottom, so the leftover goes to rightWidth and topHeight.
		if (Align.isLeft(align)) {
			rightWidth = width - colCount * rw;
		} else if (Align.isRight(align)) {
			leftWidth = width - colCount * rw;
		} else if (colCount != 0) {
			// Centred layouts use an odd count so a cell sits in the middle with equal strips
			// around it: width 130 with rw 30 drops from 4 to 3 cells, leaving 20 on each side.
			if (colCount % 2 != 1) --colCount;
			float space = width - rw * colCount;
			leftWidth = .5f * space;
			rightWidth = leftWidth;
		}
		if (Align.isTop(align)) {
			bottomHeight = height - rh * rowCount;
		} else if (Align.isBottom(align)) {
			topHeight = height - rh * rowCount;
		} else if (rowCount != 0) {
			// Same rule vertically; with rowCount 0 both heights stay 0 and the centre is
			// stretched instead.
			if (rowCount % 2 != 1) --rowCount;
			float space = height - rh * rowCount;
			bottomHeight = .5f * space;
			topHeight = bottomHeight;
		}

		float cx = x, tx = cx, cy = y;
		// The left strip uses only the last leftWidth / ppux of the u range, ending at u2. It
		// stacks the bottom corner, then the rows or one stretched piece, then the top corner,
		// moving cy upward.
		if (leftWidth > 0) {
			// Left edge
			float tu = u2 - leftWidth / ppux;
			if (bottomHeight > 0f) {
				batch.a(texture, cx, cy, leftWidth, bottomHeight
						, tu, v + bottomHeight / ppuy, u2, v);
				cy += bottomHeight;
			}
			if (rowCount == 0 && Align.isCenterVertical(align)) {
				// Narrows the v range evenly when the height is below one cell: height 20 with rh
				// 40 makes dv a quarter of v2 - v, keeping the middle half.
				float dv = .5f * (v2 - v) * (1f - height / rh);
				batch.a(texture, cx, cy, leftWidth, height, tu, v2 - dv, u2, v + dv);
				cy += height;
			} else {
				for (int i = 0; i < rowCount; ++i) {
					batch.a(texture, cx, cy, leftWidth, rh, tu, v2, u2, v);
					cy += rh;
				}
			}
			if (topHeight > 0f)
				batch.a(texture, cx, cy, leftWidth, topHeight, tu, v2, u2, v2 - topHeight / ppuy);
		}

		if (bottomHeight > 0f) {
			// Bottom edge
			tx = cx + leftWidth;
			cy = y;
			float tv = v + bottomHeight / ppuy;
			if (colCount == 0 && Align.isCenterHorizontal(align)) {
				float du = .5f * (u2 - u) * (1f - width / rw);
				batch.a(texture, tx, cy, width, bottomHeight, u + du, tv, u2 - du, v);
			} else {
				for (int i = 0; i < colCount; ++i) {
					batch.a(texture, tx, cy, rw, bottomHeight, u, tv, u2, v);
					tx += rw;
				}
			}
		}

		// Center
		cx = x + leftWidth;
		tx = cx;
		int columns = colCount, rows = rowCount;
		float ewidth = rw, eheight = rh;
		float eu = u, ev = v, eu2 = u2, ev2 = v2;
		// With no whole column and horizontal centring, one column spans the full width with a
		// narrowed u range; width 15 with rw 30 keeps the middle half of u.
		if (colCount == 0 && Align.isCenterHorizontal(align)) {
			// Stretch to fit width
			columns = 1;
			ewidth = width;
			float du = .5f * (u2 - u) * (1f - width / rw);
			eu = u + du;
			eu2 = u2 - du;
		}
		if (rowCount == 0 && Align.isCenterVertical(align)) {
			// Stretch to fit height
			rows = 1;
			eheight = height;
			float dv = .5f * (v2 - v) * (1f - height / rh);
			ev2 = v2 - dv;
			ev = v + dv;
		}
		// Each column restarts cy above the bottom strip; afterwards cy sits at the top of the
		// grid, where the top strip goes, and tx sits just right of the grid.
		for (int col = 0; col < columns; ++col, tx += ewidth) {
			cy = y + bottomHeight;
			for (int row = 0; row < rows; ++row, cy += eheight) {
				batch.a(texture, tx, cy, ewidth, eheight, eu, ev2, eu2, ev);
			}
		}

		if (topHeight > 0f) {
			// Top edge
			tx = cx;
			// tv keeps the last topHeight / ppuy of the v range, ending at v2.
			float tv = v2 - topHeight / ppuy;
			if (colCount == 0 && Align.isCenterHorizontal(align)) {
				float dv = .5f * (u2 - u) * (1f - width / rw);
				batch.a(texture, tx, cy, width, topHeight, u + dv, v2, u2 - dv, tv);
				tx += width;
			} else {
				for (int i = 0; i < colCount; ++i) {
					batch.a(texture, tx, cy, rw, topHeight, u, v2, u2, tv);
					tx += rw;
				}
			}
		}

		if (rightWidth > 0) {
			// Right edge
			float tu = u + rightWidth / ppux;
			// Starts at the x reached by the top strip or, without one, by the centre loop, and
			// uses the first rightWidth / ppux of the u range.
			cx = tx;
			cy = y;
			if (bottomHeight > 0f) {
				batch.a(texture, cx, cy, rightWidth, bottomHeight
						, u, v + bottomHeight / ppuy, tu, v);
				cy += bottomHeight;
			}
			if (rowCount == 0 && Align.isCenterVertical(align)) {
				float dv = .5f * (v2 - v) * (1f - height / rh);
				batch.a(texture, cx, cy, rightWidth, height, u, v2 - dv, tu, v + dv);
				cy += height;
			} else {
				for (int i = 0; i < rowCount; ++i, cy += rh) {
					batch.a(texture, cx, cy, rightWidth, rh, u, v2, tu, v);
				}
			}
			if (topHeight > 0f)
				batch.a(texture, cx, cy, rightWidth, topHeight, u, v2, tu, v2 - topHeight / ppuy);
		}
	}
}
