package blob.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.mapping.MappingException;
import blob.netinfo.RateCounter;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A MIDI port that fails to open loses its driver and shows why; a later good open clears the message. */
class DriverHolderTest {

	private static Driver driver(List<String> calls, String failure) {
		return new Driver() {
			public void open() throws MappingException {
				calls.add("open");
				if (failure != null) throw new MappingException(failure);
			}
			public void closeEndpoint() throws MappingException {
				calls.add("close");
				throw new MappingException("gone");
			}
			public RateCounter getInfo() { return null; }
		};
	}

	@Test
	void failedOpenDropsTheDriverAndKeepsTheMessage() {
		List<String> calls = new ArrayList<>();
		DriverHolder<Driver> port = new DriverHolder<>();
		port.setDriver(driver(calls, "Device busy"));
		port.setActive(true);
		assertFalse(port.hasDriver());
		assertEquals("Device busy", port.errorMessage);

		port.setActive(true);
		assertEquals("Device busy", port.errorMessage);

		port.setDriver(driver(calls, null));
		port.setActive(true);
		assertNull(port.errorMessage);
		port.close();
		assertFalse(port.hasDriver());
		assertEquals(List.of("open", "open", "close"), calls);
	}
}
