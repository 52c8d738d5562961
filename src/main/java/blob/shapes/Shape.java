/*
 * A draw method plus position, size and origin getters; BasicShape implements every getter as
 * final.
 */
package blob.shapes;

import com.badlogic.gdx.graphics.g2d.b;

public interface Shape {
	void draw(b batch, float x, float y, float width, float height);

	float getX();
	float getY();
	float getWidth();
	float getHeight();
	float getOriginX();
	float getOriginY();
}
