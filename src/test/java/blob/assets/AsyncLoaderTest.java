package blob.assets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.platform.AppEnvironment;
import blob.reclaim.Reclaimable;
import blob.session5.SessionManager;
import blob.util.Action;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.jupiter.api.Test;

/** Two loads of one image (atlas.ImageCache): the second waits for the first and then runs its retry, also when the first finishes before the second has begun to wait. */
class AsyncLoaderTest {

	@Test
	void aLoadFinishedBeforeTheWaitStillLetsTheRetryRun() throws Exception {
		if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment(); // the loader's executor
		AsyncLoader loader = new AsyncLoader(null);
		Object key = new Object(); // the image's name
		AtomicReference<Action.Action1<Reclaimable>> first = new AtomicReference<>();
		CountDownLatch started = new CountDownLatch(1), asked = new CountDownLatch(1), retried = new CountDownLatch(1);
		loader.load(source(key, null, cb -> { first.set(cb); started.countDown(); }), data -> {}, () -> {});
		assertTrue(started.await(5, TimeUnit.SECONDS));
		synchronized (key) { // keeps the second load from its wait until the first has finished
			loader.load(source(key, asked, cb -> {}), data -> {}, retried::countDown);
			assertTrue(asked.await(5, TimeUnit.SECONDS));
			first.get().exec(null);
		}
		assertTrue(retried.await(5, TimeUnit.SECONDS));
	}

	private static AsyncLoader.Source<Reclaimable> source(Object key, CountDownLatch asked, Action.Action1<Action.Action1<Reclaimable>> load) {
		return new AsyncLoader.Source<>() {
			public Object key() {
				if (asked != null) asked.countDown();
				return key;
			}

			public void load(Action.Action1<Reclaimable> callback) {
				load.exec(callback);
			}
		};
	}
}
