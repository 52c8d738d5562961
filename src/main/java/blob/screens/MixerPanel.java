package blob.screens;

import blob.abs.ColumnLayout;
import blob.element.LayoutItem;
import blob.factory6.BaseComponent;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

/**
 * The connected mixer's page: the console model it runs as and the number of channels the app
 * has built for it.
 */
public final class MixerPanel extends BaseComponent {
  private MixerView view;

  public MixerPanel(final DesktopScreen screen) {
    super(screen, 71);
  }

  @Override
  public void load() {
    layout.showMessage("Mixer");
    // The mixer is read on every load, so a reconnect shows the console now connected.
    String model = mixer == null || mixer.model == null ? "-" : mixer.model.describe();
    int channels = mixer == null || mixer.channels == null ? 0 : mixer.channels.length;
    view = new MixerView(layout, "Model: " + model, "Channels: " + channels);
    layout.handleSelectionOf(view);
  }

  @Override
  public void unload() {
    if (view != null) {
      view.dispose();
      view = null;
    }
  }

  /** Lines of text, one under the other. */
  static final class MixerView extends ActorPanel {
    private final ColumnLayout rows = new ColumnLayout(0, Metrics.gap);

    MixerView(ScreenManager screenManager, String... lines) {
      super(screenManager);
      for (String line : lines) {
        Label label = new Label(context8, line);
        addChild(label);
        rows.addChild(label);
      }
    }

    @Override
    protected LayoutItem createScene() {
      return rows.build();
    }
  }
}
