/*
 * Configures the MixPad mode. It creates two named pages, a mixer page of type 2 with behavior 1
 * and a channel page of type 3 with behavior 3. It then rewrites the host's user settings for
 * meter bridge, fader colors and the sof mix list, resets the channel strip, and reloads the menu.
 */
package blob.modes;

import blob.strip3.StripLayout;
import blob.config5.UserSettings;
import blob.afs.ProjectScreen;
import blob.page.LayoutFactory;
import blob.page.Page;

import java.util.ArrayList;
import java.util.List;

public final class MixPadMode implements Mode {
	
	@Override
	public final List<Page> selectChannels(LayoutFactory pages) {
		List<Page> list = new ArrayList<>();
		
		Page page;
		page = pages.createByType(2);
		page.setName("MixPad Mixer");
		page.settings.behavior = 1;
		list.add(page);		
		
		page = pages.createByType(3);
		page.setName("MixPad Channel");
		// A second behavior value, so ModeFactory.prepare collects both 1 and 3 when resetting
		// disabled pages.
		page.settings.behavior = 3;
		list.add(page);
		return list;
	}
	
	@Override
	public final void configure(ProjectScreen host) {
		final UserSettings t = host.platform.userAppSettings;
		t.showMeterbridge = false;
		t.useLayersForMeterBridge = false;
		t.showFdrMeterbridge = true;
		t.sofFaderSlot = true;
		t.sofFaderKnob = false;
		t.chColorFaderSlot = true;
		t.chColorFaderKnob = false;
		t.showSoFMixList = true;
		
		final StripLayout strip = host.platform.userAppSettings.channelStrip;
		// The strip is reset before moving "solo", so the result does not depend on how the user
		// had arranged it before.
		strip.resetDefaults();
		strip.moveItem("solo", "fader");
		// Reloads the menu after all settings are written, so it reflects the new values.
		host.menu.reload();
	}
}
