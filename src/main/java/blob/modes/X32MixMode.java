/*
 * Configures the X32-Mix mode. It creates one mixer page of type 4 with behavior 1. It applies
 * nearly the same user settings as MixPad, resets the channel strip, moves "solo", and reloads the
 * menu.
 */
package blob.modes;

import blob.config5.UserSettings;
import blob.strip3.StripLayout;
import blob.afs.ProjectScreen;
import blob.page.LayoutFactory;
import blob.page.Page;

import java.util.ArrayList;
import java.util.List;

public final class X32MixMode implements Mode {
	
	
	@Override
	public final List<Page> selectChannels(LayoutFactory pages) {
		List<Page> list = new ArrayList<>();
		
		Page page = pages.createByType(4);
		page.setName("X32-Mix Mixer");
		page.settings.behavior = 1;
		list.add(page);
		
		return list;
	}
	
	@Override
	public final void configure(ProjectScreen host) {
		final UserSettings t = host.platform.userAppSettings;
		t.showMeterbridge = false;
		// Unlike MixPadMode, layers are used for the meter bridge.
		t.useLayersForMeterBridge = true;
		t.showFdrMeterbridge = true;
		t.sofFaderSlot = true	;
		t.sofFaderKnob = false;
		t.chColorFaderSlot = true;
		t.chColorFaderKnob = false;
		t.showSoFMixList = true;
		
		final StripLayout strip = host.platform.userAppSettings.channelStrip;
		strip.resetDefaults();
		strip.moveItem("solo", "fader");
		host.menu.reload();
	}
}
