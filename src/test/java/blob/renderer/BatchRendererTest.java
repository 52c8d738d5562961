package blob.renderer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.batch.BasicTextureBatch;
import blob.graphics.Color2;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxNativesLoader;
import org.junit.jupiter.api.Test;

/** Saved drawing levels: a nested level (a zoomed viewport, a clipped group) starts from its parent's tint and projection, and restoring brings the parent's layer back, this frame and the next. */
class BatchRendererTest {

	@Test
	void nestedLevelStartsFromItsParentAndRestoreReturnsToIt() {
		BatchRenderer r = new BatchRenderer(null);
		Matrix4 screen = new Matrix4().setToOrtho2D(0, 0, 800, 480);
		r.a(Color2.RED);
		r.a(); // drawing: the new projection moves to a second layer of this level
		r.a(screen);
		for (int frame = 1; frame <= 2; frame++) {
			r.saveCurrent(); // as containers.ScaledViewport.draw
			assertEquals(Color2.RED.toFloatBits(), r.d());
			assertArrayEquals(screen.val, r.currentEntry.batch.transformMatrix.val);
			r.currentEntry.batch.setProjectionMatrix(new Matrix4(screen).scale(2f, 2f, 1f));
			r.currentEntry.batch.begin();
			r.a(Color2.BLUE);
			r.restoreState();
			assertEquals(Color2.RED.toFloatBits(), r.d());
			assertArrayEquals(screen.val, r.spriteBatch.transformMatrix.val);
			r.flushFrame(frame);
			r.a(screen);
		}
	}

	@Test
	void aSavedLevelIsFlushedWithTheScreenProjection() {
		// A popup draws on a saved level (AbstractPopup.draw); on a screen whose first level keeps
		// its first batch (no meters), that level must still get the screen's projection.
		BatchRenderer r = new BatchRenderer(null);
		Matrix4 screen = new Matrix4().setToOrtho2D(0, 0, 800, 480);
		r.a(screen);
		r.saveCurrent();
		com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch popup = r.currentEntry.batch;
		r.restoreState();
		r.flushFrame(1);
		assertArrayEquals(screen.val, popup.transformMatrix.val);
	}

	@Test
	void aSavedLevelDrawsAfterItsFlush() {
		// As add.GridView and modules3.GroupPanel: a level saved and then flushed takes the draws
		// that follow (the colour pad's quad, the module tabs' overlays).
		GdxNativesLoader.load();
		BatchRenderer r = new BatchRenderer(null);
		r.saveCurrent();
		LayerPolygonSpriteBatch s = r.currentEntry.batch;
		s.batch = new BasicTextureBatch(null, 10, 10);
		r.spriteBatch.flush();
		s.draw((Texture) null, null, 0f, 0f, 10f, 10f);
		assertTrue(s.batch.hasVertices());
		r.restoreState();
	}
}
