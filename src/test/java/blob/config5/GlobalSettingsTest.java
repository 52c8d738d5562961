package blob.config5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.storage.StorageDir;
import blob.strip3.StripItem;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The app's settings file (globalSettings.dson, user settings nested): what is saved reads back the same, and an old file is brought up to date (scroll inversion, peak hold steps, loose strip keys gathered into the channel strip, RTA style, spill). */
class GlobalSettingsTest {

	@TempDir
	File dir;

	private final int peakHoldBefore = UserSettings.peakHoldMs;

	@AfterEach
	void restoreStatics() {
		UserSettings.peakHoldMs = peakHoldBefore;
	}

	@Test
	void savedSettingsReadBackTheSame() throws Exception {
		GlobalSettings saved = new GlobalSettings();
		saved.setFileResolver(new StorageDir(dir)); // as mixservice.MixService points it at the data folder
		saved.apiOscPort = 9000;
		saved.autoReconnect = false;
		saved.uiScale = 1.5f;
		saved.features.put("beta", "1");
		saved.options.enabled = true;
		saved.view.height = 20;
		saved.userAppSettings.themeName = "light";
		saved.userAppSettings.meSetting.setValue(true, null);
		saved.userAppSettings.chSpill.spillPref.setValue(true, null);
		saved.userAppSettings.channelStrip.items.remove(0);
		saved.scheduleSave();

		GlobalSettings read = new GlobalSettings();
		read.setFileResolver(new StorageDir(dir));
		read.read();
		assertEquals(9000, read.apiOscPort);
		assertFalse(read.autoReconnect);
		assertEquals(1.5f, read.uiScale);
		assertEquals("1", read.features.get("beta"));
		assertTrue(read.options.enabled);
		assertEquals(20, read.view.height);
		assertEquals(0, read.scrollMode);
		assertEquals("light", read.userAppSettings.themeName);
		assertTrue(read.userAppSettings.meSetting.getValue());
		assertTrue(read.userAppSettings.chSpill.enabled);
		assertTrue(read.userAppSettings.chSpill.spillPref.getValue());
		assertEquals(ids(saved.userAppSettings.channelStrip.items), ids(read.userAppSettings.channelStrip.items));
	}

	@Test
	void anOldFileIsBroughtUpToDate() throws Exception {
		String old = "{\"invertScroll\":true,\"apiOscPort\":4000,\"userAppSettings\":{"
				+ "\"peakHolddB\":1,\"doubleTapFaderReset\":true,\"chBtnC\":3,\"chBtnLC\":5,"
				+ "\"mixerSliderSettings\":{\"knobRatios\":2},\"showGroupAssignments\":true,\"faderMetering\":{\"pos\":1},"
				+ "\"rtaStyle\":2,\"popgroups\":true,\"fxOrient\":1,"
				+ "\"channelStrip\":{\"items\":[{\"id\":\"chBtn\"},{\"id\":\"pan\"},{\"id\":\"mute\"},{\"id\":\"fader\"}]}}}";
		Files.writeString(new File(dir, "globalSettings.dson").toPath(), old);
		GlobalSettings read = new GlobalSettings();
		read.setFileResolver(new StorageDir(dir));
		read.read();

		assertEquals(1, read.scrollMode);
		assertEquals(4000, read.apiOscPort);
		UserSettings user = read.userAppSettings;
		assertEquals(4000, UserSettings.peakHoldMs);
		assertEquals(4, user.channelStrip.fader.faderDoubleTap);
		assertEquals(3, user.channelStrip.chBtn.channelCode);
		assertEquals(5, user.channelStrip.chBtn.layerCode);
		assertEquals(2, user.channelStrip.slider.ratioIndex);
		assertEquals(List.of("chBtn", "pan", "mute", "fader"), ids(user.channelStrip.items));
		StripItem fader = user.channelStrip.items.get(3);
		assertTrue(fader.extra.getBoolean("grp", false));
		assertEquals(1, fader.extra.getInt("mPos", 0));
		assertTrue(user.channelStrip.autoLayout);
		assertEquals(2, user.rta.style);
		assertEquals(0, user.getFxOrient());
		assertTrue(user.chSpill.spillPref.getValue());
		assertEquals(1, read.load().getInt("modelVersion", -1));
		assertEquals(8, read.load().getObject("userAppSettings").getInt("modelVersion", -1));
	}

	private static List<String> ids(List<StripItem> items) {
		List<String> ids = new ArrayList<>();
		for (StripItem item : items) ids.add(item.id);
		return ids;
	}
}
