/*
 * A Renderable BasicShape holding a sprite field of type j and overriding draw as final.
 */
package blob.shapes;

import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.j;

public class PlaceholderShape extends BasicShape implements Renderable {

	private j sprite;

	@Override
	public final void draw(b batch, float x, float y, float width, float height) {
		j s = sprite;
		throw null;
	}
}
