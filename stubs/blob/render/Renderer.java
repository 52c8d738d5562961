package blob.render;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/**
 * Stand-in for the libGDX fork's ScissorStack helper that the viewports use; libGDX's
 * {@link ScissorStack#calculateScissors} does the work.
 */
public final class Renderer {
	private Renderer() {
	}

	/** Turns the area, under the batch transform, into the window rectangle to scissor. */
	public static void render(Camera camera, float viewportX, float viewportY, float viewportWidth, float viewportHeight,
			Matrix4 batchTransform, Rectangle area, Rectangle scissor) {
		ScissorStack.calculateScissors(camera, viewportX, viewportY, viewportWidth, viewportHeight, batchTransform, area, scissor);
	}
}
