package blob.shapes;

import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.round;

import blob.graphics.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.w;
import com.badlogic.gdx.math.y;
import com.badlogic.gdx.utils.c;

/**
 * A static stack, so pushClip and popClip must be paired. The first push enables the scissor test,
 * and the last pop disables it.
 */
public final class ClipStack {
	private static c<w> clipStack;

	static y tmpVec;
	static final w tmpRect;

	static {
		clipStack = new c<>();
		tmpVec = new y();
		tmpRect = new w();
	}

	/**
	 * @param rect Clipping rectangle in screen pixels.
	 * @return true if the scissor was not set empty.
	 */
	public static boolean pushClip(w rect) {
		// normalizeRect first rounds the fields, then flips a negative extent. For example, c 10
		// with e -4 becomes c 6 with e 4.
		normalizeRect(rect);
		if (clipStack.b == 0) {
			// Every false return happens before anything is pushed, so a caller must not pop after
			// false.
			if (rect.e < 1 || rect.f < 1)
				return false;
			Gdx.gl.glEnable(3089); // GL_SCISSOR_TEST
		} else {
			w top = clipStack.a(clipStack.b - 1);
			// Keeps only the overlap with the top entry. For example, top c 0, e 100 and rect c
			// 50, e 100 give c 50, e 50. The same rule applies to d and f.
			float cx0 = max(top.c, rect.c),
					cx1 = min(top.c + top.e, rect.c + rect.e);
			if (cx1 - cx0 < 1) return false;
			float cy0 = max(top.d, rect.d),
					cy1 = min(top.d + top.f, rect.d + rect.f);
			if (cy1 - cy0 < 1) return false;

			rect.c = cx0;
			rect.d = cy0;
			rect.e = cx1 - cx0;
			rect.f = max(1, cy1 - cy0);
		}
		clipStack.a(rect);
		HdpiUtils.glScissor((int) rect.c, (int) rect.d, (int) rect.e, (int) rect.f);
		return true;
	}

	/** @see #pushClip */
	public static w popClip() {
		// The stack must not be empty. After removal, the scissor is reset to the new top or
		// disabled.
		w top = clipStack.a();
		if (clipStack.b == 0) {
			Gdx.gl.glDisable(3089); // GL_SCISSOR_TEST
		} else {
			w next = clipStack.b();
			HdpiUtils.glScissor((int) next.c, (int) next.d, (int) next.e, (int) next.f);
		}
		return top;
	}

	private static void normalizeRect(w r) {
		r.c = round(r.c);
		r.d = round(r.d);
		r.e = round(r.e);
		r.f = round(r.f);
		if (r.e < 0) {
			r.e = -r.e;
			r.c -= r.e;
		}
		if (r.f < 0) {
			r.f = -r.f;
			r.d -= r.f;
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
			, float vpHeight, Matrix4 transform, w in, w out)
	{
		// Uses the shared static tmpVec, so calls must not overlap.
		tmpVec.a(in.c, in.d, 0);
		tmpVec.a(transform);
		camera.unproject(tmpVec, vpX, vpY, vpWidth, vpHeight);
		out.c = tmpVec.x;
		out.d = tmpVec.y;

		tmpVec.a(in.c + in.e, in.d + in.f, 0);
		tmpVec.a(transform);
		camera.unproject(tmpVec, vpX, vpY, vpWidth, vpHeight);
		// out.e and out.f are corner differences and can be negative. pushClip's normalization
		// flips such a rectangle.
		out.e = tmpVec.x - out.c;
		out.f = tmpVec.y - out.d;
	}
}
