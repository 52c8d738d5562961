/*
 * Base Shape holding position, size, origin and an optional name, with final getters and an empty
 * draw for subclasses to override. toString gives the name, or the simple class name such as
 * "TiledShape" when name is null.
 */
package blob.shapes;

import com.badlogic.gdx.graphics.g2d.b;

public class BasicShape implements Shape {
	private float x, y, width, height, originX, originY;
	private String name;

	public void draw(b batch, float x, float y, float width, float height) {}

	@Override
	public final float getX() { return x; }

	@Override
	public final float getY() { return y; }

	@Override
	public final float getWidth() { return width; }

	@Override
	public final float getHeight() { return height; }

	@Override
	public final float getOriginX() { return originX; }

	@Override
	public final float getOriginY() { return originY; }

	@Override
	public String toString() { return name != null ? name : getClass().getSimpleName(); }
}
