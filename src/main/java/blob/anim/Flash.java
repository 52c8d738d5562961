/*
 * A one-shot wipe: each draw advances one tick and, until 660 ms worth of ticks have passed, draws
 * the region as two strips that grow outward from the horizontal centre.
 */
package blob.anim;

import blob.renderer.BatchRenderer;

import com.badlogic.gdx.graphics.g2d.ae;

public final class Flash extends Timed
{
	final static int duration = toTicks(660);

	@Override
	public final void draw(BatchRenderer batch, ae region)
	{
		elapsedTicks++;

		if (elapsedTicks > duration)
		{
			return;
		}

		float progress = (float)elapsedTicks / duration;
		float scaledWidth = width * 0.5f * progress;
		float centerX = x + (width * 0.5f);

		batch.a(
		region,
		centerX,
		y,
		scaledWidth,
		height);

		batch.a(
		region,
		centerX - scaledWidth,
		y,
		scaledWidth,
		height);
	}
}
