package blob.mapping;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.common.Pair;
import blob.device.Driver;
import blob.device.DriverHolder;
import org.junit.jupiter.api.Test;

/** The MIDI port choice of midi.DevicePanel: sorted by name, shown with the serial or the error, the saved port found and a removed one dropped by serial. */
class ControllerListTest {

	private static DriverHolder<Driver> holder(String name, String serial, String error) {
		DriverHolder<Driver> holder = new DriverHolder<>();
		holder.name = name;
		holder.serialNumber = serial;
		holder.errorMessage = error;
		return holder;
	}

	@Test
	void portChoiceListsByNameAndFindsPortsBySerial() {
		ControllerList<DriverHolder<Driver>> ports = new ControllerList<>();
		ports.add(holder("keyboard", "SN-0002-ABCDEFGHIJKLMNOPQRSTUVWXYZ", null));
		ports.add(holder("Mixer Deck", "SN-0001", "Port busy"));
		ports.add(holder("drum pads", "SN-0003", null));

		ports.sortByName();
		assertArrayEquals(new String[] {"drum pads\nSN-0003", "keyboard\nSN-0002-ABCDEFGHIJKLMNOPQ", "Mixer Deck\nPort busy"}, ports.getDisplayNames());

		assertEquals(1, ports.indexOfMatching(holder("saved", "SN-0002-ABCDEFGHIJKLMNOPQRSTUVWXYZ", null)));
		assertEquals(-1, ports.indexOfMatching(holder("saved", "SN-0009", null)));
		Pair<DriverHolder<?>, Integer> sameName = ports.findWithIndex(holder("drum pads", "other", null));
		assertEquals(0, sameName.second);
		assertNull(ports.findWithIndex(holder("grid", "SN-0003", null)));

		ports.removeMatching(holder("gone", "SN-0001", null));
		assertArrayEquals(new String[] {"drum pads\nSN-0003", "keyboard\nSN-0002-ABCDEFGHIJKLMNOPQ"}, ports.getDisplayNames());
	}
}
