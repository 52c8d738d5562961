package blob.midiport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;
import org.junit.jupiter.api.Test;

/** A MIDI controller's input and output port share one device (midiprovider.MidiDeviceManager): it opens once and closes only after both ports let go. */
class MidiDeviceRefTest {

	@Test
	void deviceClosesAfterTheLastPortReleases() throws Exception {
		int[] opens = {0};
		CountDownLatch closed = new CountDownLatch(1);
		MidiDeviceRef shared = new MidiDeviceRef(device(false, opens, closed));
		shared.acquire();
		shared.acquire();
		assertEquals(1, opens[0]);

		shared.release();
		assertFalse(closed.await(300, TimeUnit.MILLISECONDS));
		shared.release();
		assertTrue(closed.await(5, TimeUnit.SECONDS));
	}

	@Test
	void aFailedOpenLeavesNoShareBehind() throws Exception {
		CountDownLatch closed = new CountDownLatch(1);
		MidiDeviceRef shared = new MidiDeviceRef(device(true, new int[1], closed));
		assertThrows(MidiUnavailableException.class, shared::acquire); // busy elsewhere
		// The ports' open() answers the failure with closeEndpoint(), which releases the share.
		shared.release();

		shared.acquire();
		shared.release();
		assertTrue(closed.await(5, TimeUnit.SECONDS));
	}

	private static MidiDevice device(boolean firstOpenFails, int[] opens, CountDownLatch closed) {
		boolean[] open = {false};
		return (MidiDevice) Proxy.newProxyInstance(MidiDevice.class.getClassLoader(), new Class<?>[] {MidiDevice.class}, (p, m, a) -> {
			switch (m.getName()) {
				case "isOpen": return open[0];
				case "open":
					if (firstOpenFails && opens[0]++ == 0) throw new MidiUnavailableException("busy");
					open[0] = true;
					if (!firstOpenFails) opens[0]++;
					return null;
				case "close": open[0] = false; closed.countDown(); return null;
				default: return null;
			}
		});
	}
}
