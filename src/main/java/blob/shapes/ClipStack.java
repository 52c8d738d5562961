package blob.shapes;

import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.round;

import blob.graphics.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * A static stack, so pushClip and popClip must be paired. The first push enables the scissor test,
 * and the last pop disables it.
 */
public final class ClipStack {
	private static Array<Rectangle> clipStack;

	static Vector3 tmpVec;
	static final Rectangle tmpRect;

	static {
		clipStack = new Array<>();
		tmpVec = new Vector3();
		tmpRect = new Rectangle();
	}

	/**
	 * @param rect Clipping rectangle in screen pixels.
	 * @return true if the scissor was not set empty.
	 */
	public static boolean pushClip(Rectangle rect) {
		// normalizeRect first rounds the fields, then flips a negative extent. For example, x 10
		// with width -4 becomes x 6 with width 4.
		normalizeRect(rect);
		if (clipStack.size == 0) {
			// Every false return happens before anything is pushed, so a caller must not pop after
			// false.
			if (rect.width < 1 || rect.height < 1)
				return false;
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		} else {
			Rectangle top = clipStack.get(clipStack.size - 1);
			// Keeps only the overlap with the top entry. For example, top x 0, width 100 and
			// rect x 50, width 100 give x 50, width 50. The same rule applies to y and height.
			float cx0 = max(top.x, rect.x),
					cx1 = min(top.x + top.width, rect.x + rect.width);
			if (cx1 - cx0 < 1) return false;
			float cy0 = max(top.y, rect.y),
					cy1 = min(top.y + top.height, rect.y + rect.height);
			if (cy1 - cy0 < 1) return false;

			rect.x = cx0;
			rect.y = cy0;
			rect.width = cx1 - cx0;
			rect.height = max(1, cy1 - cy0);
		}
		clipStack.add(rect);
		HdpiUtils.glScissor((int) rect.x, (int) rect.y, (int) rect.width, (int) rect.height);
		return true;
	}

	/** @see #pushClip */
	public static Rectangle popClip() {
		// The stack must not be empty. After removal, the scissor is reset to the new top or
		// disabled.
		Rectangle top = clipStack.pop();
		if (clipStack.size == 0) {
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		} else {
			Rectangle next = clipStack.peek();
			HdpiUtils.glScissor((int) next.x, (int) next.y, (int) next.width, (int) next.height);
		}
		return top;
	}

	private static void normalizeRect(Rectangle r) {
		r.x = round(r.x);
		r.y = round(r.y);
		r.width = round(r.width);
		r.height = round(r.height);
		if (r.width < 0) {
			r.width = -r.width;
			r.x -= r.width;
		}
		if (r.height < 0) {
			r.height = -r.height;
			r.y -= r.height;
		}
	}

	/**
	 * Transform the input rectangle using the camera.
	 * @param camera The camera to use.
	 * @param vpX Viewport X offset in screen pixels.
	 * @param vpY Viewport Y offset in screen pixels.
	 * @param vpWidth Viewport width in screen pixels.
	 * @param vpHeight Viewport height in screen pixels.
	 * @param transform Affine transform, that is applied first.
	 * @param in 2D input rectangle defined by its corner coordinates: x, y and size: width, height.
	 * @param out 2D rectangle in viewport coordinates.
	 */
	public static void transformRect(Camera camera, float vpX, float vpY, float vpWidth
			, float vpHeight, Matrix4 transform, Rectangle in, Rectangle out)
	{
		// Uses the shared static tmpVec, so calls must not overlap.
		tmpVec.set(in.x, in.y, 0);
		tmpVec.mul(transform);
		camera.unproject(tmpVec, vpX, vpY, vpWidth, vpHeight);
		out.x = tmpVec.x;
		out.y = tmpVec.y;

		tmpVec.set(in.x + in.width, in.y + in.height, 0);
		tmpVec.mul(transform);
		camera.unproject(tmpVec, vpX, vpY, vpWidth, vpHeight);
		// out.width and out.height are corner differences and can be negative. pushClip's
		// normalization flips such a rectangle.
		out.width = tmpVec.x - out.x;
		out.height = tmpVec.y - out.y;
	}
}
