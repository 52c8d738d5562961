package blob.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.render.BatchContext;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The glow batch's time uniform: the frame's milliseconds wrapped at 16384, advancing with each frame even after days of uptime. */
class TimeBatchTest {

	private final List<Float> times = new ArrayList<>();

	@AfterEach
	void noGl() {
		Gdx.gl = null;
		Gdx.gl20 = null;
	}

	@Test
	void timeUniformKeepsEachMillisecond() {
		GdxNativesLoader.load(); // the mesh's vertex buffer
		// A GL that compiles nothing and records each float uniform the batch sets.
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
			if (m.getName().equals("glUniform1f")) times.add((Float) a[1]);
			Class<?> r = m.getReturnType();
			return r == int.class ? 0 : r == boolean.class ? false : r == String.class ? "" : null;
		});
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		BatchContext glow = new BatchContext(new ShaderProgram("v", "f"), TimeBatch::new); // as atlas.ControlPanel's slider glow
		VertexBatch batch = glow.createBatch();

		long tenDays = 864_000_123_456_789L; // System.nanoTime after ten days of uptime: 864000123 ms
		batch.beginFrame(tenDays);
		batch.beginFrame(tenDays + 16_000_000L); // the next frame, 16 ms later
		assertEquals(List.of(6267f, 6283f), times); // 864000123 and 864000139 ms, each wrapped at 16384
	}
}
