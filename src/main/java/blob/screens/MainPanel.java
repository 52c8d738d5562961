package blob.screens;

import blob.abs.DockLayout;
import blob.abs.LinearLayout2;
import blob.buttons.ToggleButton;
import blob.element.LayoutItem;
import blob.menu2.BasePanel;
import blob.mixer37.MixerBase;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.sends.SendOutput;
import blob.slider.BaseSlider;
import blob.track.Track;
import blob.ui.Metrics;

/**
 * Main module screen (module type 14, the "MAIN" panel type): its content shows the channel's main
 * outputs (its main mix's outputs, as the MAIN tab shows them), each a switch above a level that
 * act on the channel.
 */
public final class MainPanel extends ModulePanel<BasePanel> {

  public MainPanel(final DesktopScreen context, final int moduleId) {
    super(context, 14, moduleId);
  }

  @Override
  protected final String getTitle() {
    return "Main";
  }

  @Override
  protected final BasePanel isVisible() {
    return new MainOutputs(layout);
  }

  /**
   * The main outputs of a channel (SendGroup.createDevices: LR, and M where the console has a mono
   * bus), one column each: a switch titled with the output's label on its on model (its caption
   * greyed where the console gives the output no switch), over a slider on its level.
   */
  static final class MainOutputs extends BasePanel {
    private final ToggleButton[] switches = new ToggleButton[2];
    private final BaseSlider[] levels = new BaseSlider[2];
    private int count;

    MainOutputs(final ScreenManager manager) {
      super(manager);
      for (int i = 0; i < switches.length; i++) {
        switches[i] = new ToggleButton(context8, "");
        levels[i] = new BaseSlider(context8, 0);
        addChild(switches[i]);
        addChild(levels[i]);
      }
    }

    @Override
    public void attach(final OverviewPanel overviewPanel) {
    }

    @Override
    public void update(final Track track, final MixerBase<?> mixer) {
      final SendOutput[] outputs = track.mainMix == null ? new SendOutput[0] : track.mainMix.createDevices();
      count = Math.min(switches.length, outputs.length);
      for (int i = 0; i < switches.length; i++) {
        final boolean shown = i < count;
        levels[i].setVisible(shown);
        if (!shown) {
          switches[i].setVisible(false);
          continue;
        }
        switches[i].setText(outputs[i].getLabel());
        switches[i].bindState(outputs[i].on);
        // An output whose console gives it no switch keeps its caption, greyed, over its level.
        switches[i].setVisible(outputs[i].on != null || outputs[i].level != null);
        switches[i].setEnabled(outputs[i].on != null);
        levels[i].attachSource(outputs[i].level);
      }
      if (boundsWidth > 0) {
        onBoundsChanged();
      }
    }

    @Override
    public void onBoundsChanged() {
      final LinearLayout2 row = new LinearLayout2(1);
      row.gap = Metrics.SPACING;
      for (int i = 0; i < count; i++) {
        switches[i].setPreferredHeight(boundsHeight * .28f);
        final DockLayout column = new DockLayout(0);
        column.setTop(switches[i]);
        column.center = levels[i];
        row.addWeightedChild(column.build(), 1f);
      }
      final LayoutItem root = row.build();
      root.layout(originX, originY, boundsWidth, boundsHeight);
    }
  }
}
