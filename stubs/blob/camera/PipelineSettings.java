package blob.camera;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * Stand-in for the libGDX fork's orthographic camera, set up as libGDX's
 * {@code OrthographicCamera.setToOrtho(true, ...)} does: y grows downwards, as the screen
 * coordinates of the UI do, and the camera looks along +z, so primitives drawn later (with a
 * larger z) lie deeper within [near, far].
 */
public class PipelineSettings extends GameCamera {
	private final Vector3 tmp = new Vector3();

	public PipelineSettings() {
		this.near = 0;
		this.up.set(0, -1, 0);
		this.direction.set(0, 0, 1);
	}

	@Override
	public void update() {
		update(true);
	}

	/** As libGDX's OrthographicCamera.update(boolean), with a zoom of 1. */
	@Override
	public void update(boolean updateFrustum) {
		projection.setToOrtho(-viewportWidth / 2, viewportWidth / 2, -viewportHeight / 2, viewportHeight / 2, near, far);
		view.setToLookAt(position, tmp.set(position).add(direction), up);
		combined.set(projection);
		Matrix4.mul(combined.val, view.val);
		if (updateFrustum) {
			invProjectionView.set(combined);
			Matrix4.inv(invProjectionView.val);
			frustum.update(invProjectionView);
		}
	}
}
