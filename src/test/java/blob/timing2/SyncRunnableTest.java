package blob.timing2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

/** A task handed to the main thread and waited for (render.RenderTask, SyncRunnable.warmUp): the caller goes on as soon as the task has run. */
class SyncRunnableTest {

	@Test
	void aTaskThatRanBeforeTheWaitDoesNotWaitOutTheTimeout() {
		Application oldApp = Gdx.app;
		// The main thread is quick: it runs the posted task before the caller starts to wait.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
				(proxy, method, args) -> {
					if (method.getName().equals("postRunnable")) ((Runnable) args[0]).run();
					return null;
				});
		try {
			boolean[] ran = {false};
			long start = System.nanoTime();
			new SyncRunnable(() -> ran[0] = true).runAndWait();
			assertTrue(ran[0]);
			assertTrue(System.nanoTime() - start < 2_000_000_000L, "waited out the timeout");
		} finally {
			Gdx.app = oldApp;
		}
	}
}
