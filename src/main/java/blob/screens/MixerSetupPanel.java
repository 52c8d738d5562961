package blob.screens;

import blob.factory6.BaseComponent;
import blob.mixer33.ParameterProvider;
import blob.mixer37.PrefKeys;
import blob.pages4.SettingsGroupPanel;
import blob.screen.DesktopScreen;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.tabpanel.LayoutPanel;

/**
 * The console's "General" setup page (setup tab 75): the settings of the preferences entry of the
 * mixer's document, one group per settings list, under the row of the console's setup tabs. A
 * console page overrides loadSetup to show its own settings instead.
 */
public class MixerSetupPanel extends BaseComponent {
  private LayoutPanel.WrappedPanel<SettingsGroupPanel> panel;
  private final String title;
  private final String tab;

  public MixerSetupPanel(final DesktopScreen screen) {
    this(screen, 75, "Mixer Setup", "General");
  }

  /** The same settings as another page: its page id, title and tab name. */
  protected MixerSetupPanel(final DesktopScreen screen, final int pageId, final String title, final String tab) {
    super(screen, pageId);
    this.title = title;
    this.tab = tab;
  }

  /** The settings shown on the page, built from the lists of the preferences entry. */
  public SettingsGroup loadSetup() {
    final ParameterProvider preferences = mixer.document.lookup(PrefKeys.PREFERENCES);
    // A console whose build makes no preferences entry (the Qu-5; the dLive and Avantis when limited to chosen mixes) has no settings here.
    return preferences == null ? new SettingsGroup() : SettingsList.fromSpecs(preferences.getParameters());
  }

  @Override
  public void load() {
    layout.showMessage(title);
    layout.showWarning(tab);
    // The settings are read again on every load, so the page shows the current models.
    panel = new LayoutPanel.WrappedPanel<>(layout, new SettingsGroupPanel(layout, loadSetup()), context.session.noMessages());
    layout.handleSelectionOf(panel);
  }

  @Override
  public void unload() {
    if (panel != null) {
      panel.dispose();
      panel = null;
    }
  }
}
