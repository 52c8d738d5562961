/*
 * Passes its region and the given bounds to batch.a; getRegion exposes the region to subclasses
 * such as TiledShape.
 */
package blob.shapes;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.b;

public class RegionShape extends BasicShape implements Renderable {
	private ae region;

	public void draw(b batch, float x, float y, float width, float height) {
		batch.a(region, x, y, width, height);
	}

	public final ae getRegion() { return region; }
}
