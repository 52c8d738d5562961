package blob.config;

import blob.factory6.BaseComponent;
import blob.mixer33.ParameterProvider;
import blob.mixer37.PrefKeys;
import blob.pages4.SettingsGroupPanel;
import blob.screen.DesktopScreen;
import blob.settings5.SettingsList;

/**
 * The console's setup page (page 51 of the X-Air pages, pages2.ComponentFactory): the settings
 * of the preferences entry of the mixer's document, one group per settings list, as the general
 * mixer setup page (screens.MixerSetupPanel) shows them.
 */
public final class SetupPage extends BaseComponent {
	private SettingsGroupPanel panel;

	public SetupPage(DesktopScreen screen) {
		super(screen, 51);
	}

	@Override
	public final void load() {
		layout.showMessage("Setup");
		layout.showWarning("Console");
		// The settings are read again on every load, so the page shows the current models.
		ParameterProvider preferences = mixer.document.lookup(PrefKeys.PREFERENCES);
		panel = new SettingsGroupPanel(layout, SettingsList.fromSpecs(preferences.getParameters()));
		layout.handleSelectionOf(panel);
	}

	@Override
	public final void unload() {
		if (panel != null) {
			panel.dispose();
			panel = null;
		}
	}
}
