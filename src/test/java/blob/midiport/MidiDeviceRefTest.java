package blob.midiport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.sound.midi.MidiDevice;
import org.junit.jupiter.api.Test;

/** A MIDI controller's input and output port share one device (midiprovider.MidiDeviceManager): it opens once and closes only after both ports let go. */
class MidiDeviceRefTest {

	@Test
	void deviceClosesAfterTheLastPortReleases() throws Exception {
		boolean[] open = {false};
		int[] opens = {0};
		CountDownLatch closed = new CountDownLatch(1);
		MidiDevice device = (MidiDevice) Proxy.newProxyInstance(MidiDevice.class.getClassLoader(), new Class<?>[] {MidiDevice.class}, (p, m, a) -> {
			switch (m.getName()) {
				case "isOpen": return open[0];
				case "open": open[0] = true; opens[0]++; return null;
				case "close": open[0] = false; closed.countDown(); return null;
				default: return null;
			}
		});
		MidiDeviceRef shared = new MidiDeviceRef(device);
		shared.acquire();
		shared.acquire();
		assertEquals(1, opens[0]);

		shared.release();
		assertFalse(closed.await(300, TimeUnit.MILLISECONDS));
		shared.release();
		assertTrue(closed.await(5, TimeUnit.SECONDS));
	}
}
