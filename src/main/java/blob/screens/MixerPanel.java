package blob.screens;

import blob.factory6.BaseComponent;
import blob.screen.DesktopScreen;
import blob.widget3.TextLinesPanel;

/**
 * The connected mixer's page: the console model it runs as and the number of channels the app
 * has built for it.
 */
public final class MixerPanel extends BaseComponent {
  private TextLinesPanel view;

  public MixerPanel(final DesktopScreen screen) {
    super(screen, 71);
  }

  @Override
  public void load() {
    layout.showMessage("Mixer");
    // The mixer is read on every load, so a reconnect shows the console now connected.
    String model = mixer == null || mixer.model == null ? "-" : mixer.model.describe();
    int channels = mixer == null || mixer.channels == null ? 0 : mixer.channels.length;
    view = new TextLinesPanel(layout, "Model: " + model, "Channels: " + channels);
    layout.handleSelectionOf(view);
  }

  @Override
  public void unload() {
    if (view != null) {
      view.dispose();
      view = null;
    }
  }
}
