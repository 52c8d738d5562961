package blob.vsc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.settings.AppSettings;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The virtual soundcheck's channel selection (VscBase.saveSelection, read back when the next
 * soundcheck is built from the same settings) on an offline XR18: a channel of a later block comes
 * back as the one enabled.
 */
class VscSelectionTest {

	private static List<Integer> enabled(VscBase vsc) {
		List<Integer> on = new ArrayList<>();
		for (int i = 0; i < vsc.enabledFlags.size(); i++) {
			if (vsc.enabledFlags.get(i).getValue()) on.add(i);
		}
		return on;
	}

	@Test
	void aSavedChannelOfALaterBlockIsRestored() throws Exception {
		try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
			AppSettings settings = new AppSettings(null);
			VirtualSoundcheck first = new VirtualSoundcheck(xr.console, settings, 0);
			int later = first.processors[0].length + 1;
			for (Model<Boolean> flag : first.enabledFlags) flag.setValue(false, null);
			first.enabledFlags.get(later).setValue(true, null);
			first.saveSelection();

			assertEquals(List.of(later), enabled(new VirtualSoundcheck(xr.console, settings, 0)));
		}
	}
}
