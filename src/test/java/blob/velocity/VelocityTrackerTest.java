package blob.velocity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Pointer velocity: a run longer than the sample ring keeps its history; a 200 ms pause since the latest sample clears it. */
class VelocityTrackerTest {

	@Test
	void onlyAPauseSinceTheLatestSampleClearsTheRun() throws InterruptedException {
		VelocityTracker tracker = new VelocityTracker();
		tracker.add(0f, 0f);
		// Ten more samples 25 ms apart: the eleventh comes over 200 ms after the first, which the ring has dropped;
		// each gap keeps 175 ms below the pause, so a slow machine does not end the run.
		for (int i = 1; i <= 10; i++) {
			Thread.sleep(25);
			tracker.add(i * 10f, 0f);
		}
		tracker.computeVelocity();
		assertTrue(tracker.x > 0f, "velocity of a steady move to the right: " + tracker.x);

		Thread.sleep(210);
		tracker.add(200f, 0f);
		tracker.computeVelocity();
		assertEquals(0f, tracker.x);
	}
}
