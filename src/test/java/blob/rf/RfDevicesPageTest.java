package blob.rf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.indicator.RfScreen;
import blob.rfdevice.Channel;
import blob.rfdevice.RfDevice;
import blob.rfdevice.RfDeviceManager;
import blob.rfdevice.TuningState;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The RF devices list's sort: a key picked afresh (direction bit clear) lists A before B; the bit reverses it. */
class RfDevicesPageTest {

	@Test
	void freshKeySortsAscendingAndTheDirectionBitReverses() throws Exception {
		java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
		RfDevicesPage.DeviceList list = (RfDevicesPage.DeviceList) unsafe.allocateInstance(RfDevicesPage.DeviceList.class);
		RfDeviceManager manager = (RfDeviceManager) unsafe.allocateInstance(RfDeviceManager.class);
		java.lang.reflect.Field field = RfDeviceManager.class.getDeclaredField("settings");
		field.setAccessible(true);
		field.set(manager, new TuningState());
		List<RfScreen> rows = new ArrayList<>();
		for (String label : new String[]{"B", "A"}) {
			RfScreen row = (RfScreen) unsafe.allocateInstance(RfScreen.class);
			row.model = new Channel(new RfDevice());
			row.model.label.setValue(label, null);
			rows.add(row);
		}
		field = RfDevicesPage.DeviceList.class.getDeclaredField("rows");
		field.setAccessible(true);
		field.set(list, rows);
		field = RfDevicesPage.DeviceList.class.getDeclaredField("model");
		field.setAccessible(true);
		field.set(list, manager);

		manager.settings.sortMode = 0; // RF Channel Name, as a key picked afresh stores it
		list.sortRows();
		assertEquals("A", rows.get(0).model.label.getValue());
		manager.settings.sortMode = 0x1000000; // the same key picked again
		list.sortRows();
		assertEquals("B", rows.get(0).model.label.getValue());
	}
}
