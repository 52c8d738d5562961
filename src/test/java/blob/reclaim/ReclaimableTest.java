package blob.reclaim;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The glyph cache's clean-up (ReclaimScheduler.timeout over atlas glyphs): a cached font size is freed once no one holds it and it has been idle for more than 20 whole seconds. */
class ReclaimableTest {

	private static final long SECOND = 1_000_000_000L;

	@Test
	void onlyUnusedGlyphsIdleOverTwentySecondsExpire() {
		long now = 100 * SECOND;
		assertFalse(glyph(1, now - 60 * SECOND).isExpired(now));
		assertFalse(glyph(0, now - 20 * SECOND - 900_000_000L).isExpired(now)); // 20.9 s counts as 20
		assertTrue(glyph(0, now - 21 * SECOND).isExpired(now));
		assertTrue(glyph(-1, now - 30 * SECOND).isExpired(now)); // assets.CachedRegion's count may go below 0
	}

	private static Reclaimable glyph(int refs, long lastUsed) {
		return new Reclaimable() {
			@Override
			public long lastUsedTime() {
				return lastUsed;
			}

			@Override
			public int refCount() {
				return refs;
			}

			@Override
			public void addRef(int change) {}

			@Override
			public void reclaim() {}
		};
	}
}
