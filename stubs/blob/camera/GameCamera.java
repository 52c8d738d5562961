package blob.camera;

import com.badlogic.gdx.graphics.Camera;

/**
 * Stand-in for the libGDX fork's Camera that the viewports drive; position, viewport size, update
 * and project are libGDX's {@link Camera}.
 */
public abstract class GameCamera extends Camera {
}
