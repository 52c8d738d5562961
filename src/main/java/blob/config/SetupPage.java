package blob.config;

import blob.screen.DesktopScreen;
import blob.screens.MixerSetupPanel;

/**
 * The console's setup page (page 51 of the X-Air pages, pages2.ComponentFactory): the settings
 * of the preferences entry of the mixer's document, one group per settings list, as the general
 * mixer setup page ({@link MixerSetupPanel}) shows them.
 */
public final class SetupPage extends MixerSetupPanel {

	public SetupPage(DesktopScreen screen) {
		super(screen, 51, "Setup", "Console");
	}
}
