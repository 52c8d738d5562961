/*
 * Passes the sprite's b_3 colour multiplied by batch.c(), then the bounds and the batch, to its
 * sprite's methods, and finally hands back the float read from sprite.c beforehand.
 */
package blob.shapes;

import blob.graphics.Color2;

import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.o;

public class SpriteShape extends BasicShape implements Renderable {
	private o sprite;

	@Override
	public final void draw(b batch, float x, float y, float width, float height) {
		Color2 col = sprite.b_3;
		float packedColor = sprite.c;

		sprite.a(col.multiply(batch.c()));
		sprite.b();
		sprite.c();
		sprite.a(x, y, width, height);
		sprite.a(batch);

		sprite.a(packedColor);
	}
}
