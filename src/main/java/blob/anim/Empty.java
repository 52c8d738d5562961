/*
 * A shared timed region whose draw does nothing, for places that need a Timed.
 */
package blob.anim;

import blob.renderer.BatchRenderer;

import com.badlogic.gdx.graphics.g2d.ae;

public final class Empty extends Timed
{
	public static final Empty INSTANCE = new Empty();

	private Empty()
	{
	}

	@Override
	public final void draw(BatchRenderer batch, ae region)
	{
		// NOOP
	}
}
