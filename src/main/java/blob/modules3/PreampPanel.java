/*
 * Shows a track's preamp state as indicators. These are a phantom indicator fed by the mixer's
 * input source, a delay indicator, and one indicator per filter band that has an enable model. A
 * CONFIG label appears when none of these is visible. bindSource moves the listener to the new
 * input source, binds the delay, registers for preamp changes and builds the bands. Preamp changes
 * rerun rebuildBands, and input changes rerun showPhantom. Both redo the layout once the panel has
 * a width.
 */
package blob.modules3;

import blob.equalizer4.Band;
import blob.base2.FloatBoolConverter;
import blob.base2.NotBinding;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.widget.Indicator;
import blob.widget2.Label;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout2;
import blob.abs.PairLayout;
import blob.mixer37.MixerBase;
import blob.mixer37.MicInput;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.panels2.PanelType;
import blob.scene5.ActorPool;
import blob.screen2.ScreenManager;
import blob.inputs.ItemSource;
import blob.mixer13.DelaySettings;
import blob.mixer13.PreFilter;
import blob.track.Track;
import blob.ui.Metrics;
import blob.paramlisten.GuardedLogger;

import java.util.ArrayList;
import java.util.List;

public final class PreampPanel extends ModuleBase implements DataListener, ChangeListener {
  private final Indicator phantomIndicator = new Indicator(this.screenMgr, "+48V");
  private final Indicator delayIndicator = new Indicator(this.screenMgr, "Dly");
  private final Label configLabel = new Label(this.screenMgr, "CONFIG");
  private ItemSource itemSource;
  private List<Indicator> bandIndicators = new ArrayList<>();
  private Track track;
  private final GuardedLogger preampListener = new GuardedLogger("preamp", this);
  /**
   * The pool's factory adds each newly made indicator as a child of this panel.
   */
  private final ActorPool<Indicator> indicatorPool = new ActorPool<>(() -> {
    Indicator indicator = new Indicator(this.screenMgr, "");
    this.addChild(indicator);
    return indicator;
  });

  public PreampPanel(ScreenManager game, PanelType panelType) {
    super(game, panelType);
    this.configLabel.setVisible(false);
    this.phantomIndicator.onText("red");
    this.addChild(this.phantomIndicator);
    this.addChild(this.delayIndicator);
    this.addChild(this.configLabel);
  }

  @Override
  public final void bindSource(Track track, MixerBase<?> mixer) {
    if (this.supports(track)) {
      this.track = track;
      // The listener is removed from the previous source first, so a rebind does not leave this
      // panel attached to the old track's input.
      if (this.itemSource != null) {
        this.itemSource.removeListener(this);
      }
      // Source 0 of the track is used. showPhantom runs at once so the indicator shows the current
      // value before any change arrives.
      this.itemSource = mixer.createSource(track, 0);
      this.itemSource.addListener(this);
      this.showPhantom(this.itemSource.getCurrent());
      DelaySettings dly = track.delay;
      if (dly != null) {
        // An on switch wins. Failing that, the indicator is bound to the negation of a
        // FloatBoolConverter over the delay time, with 0.0 as its second argument. With neither,
        // the indicator's binding is left unchanged.
        if (dly.on != null) {
          this.delayIndicator.bind(dly.on);
        } else if (dly.time != null) {
          this.delayIndicator.bind(new NotBinding(new FloatBoolConverter(dly.time, 0.0F)));
        }
      } else {
        this.delayIndicator.setVisible(false);
      }

      PreFilter chaos = track.preamp;
      if (chaos != null) {
        this.preampListener.register(chaos);
      }

      this.rebuildBands();
      this.setActive(true);
    }

  }

  private void rebuildBands() {
    PreFilter chaos = this.track.preamp;
    // A track with no preamp gives an empty band array, so no band indicators are laid out.
    Band[] values = new Band[0];
    if (chaos != null) {
      values = chaos.filters;
    }

    List<Indicator> bands = new ArrayList<>(values.length);
    // The pool gives as many indicators as there are bands, matched by index. A band with no
    // enable model hides its indicator and is left out of the layout list.
    List<Indicator> pool = this.indicatorPool.acquire(values.length);

    for(int i = 0; i < values.length; ++i) {
      Band band = values[i];
      Indicator indicator = pool.get(i);
      Model model;
      if ((model = band.getEnabled()) == null) {
        indicator.setVisible(false);
      } else {
        indicator.setVisible(true);
        indicator.setLabel(band.getName());
        indicator.bind(model);
        bands.add(indicator);
      }
    }

    this.bandIndicators = bands;
    // Layout is redone only once the panel has a width, since before the first layout there are no
    // bounds to fill.
    if (this.boundsWidth > 0.0F) {
      this.onBoundsChanged();
    }

  }

  @Override
  public final void onValueChanged(Node2 persistentId, String parentPath, Object data) {
    // The indicators of the current layout are disposed before the bands are rebuilt from the
    // pool.
    for(Indicator label : this.bandIndicators) {
      label.dispose();
    }

    this.rebuildBands();
  }

  @Override
  public final void dispose() {
    super.dispose();
    this.preampListener.unregister();
    if (this.itemSource != null) {
      this.itemSource.removeListener(this);
    }

  }

  @Override
  public final void onBoundsChanged() {
    // the CONFIG label is shown only when nothing else is there to display
    boolean showConfig = this.bandIndicators.isEmpty() && !this.delayIndicator.isVisible() && !this.phantomIndicator.isVisible();
    this.configLabel.setVisible(showConfig);
    // The outer layout weighs two groups equally: the phantom and delay indicators, then the band
    // indicators. Within each group the members also weigh equally.
    var stereo = new LinearLayout2(2);
    stereo.gap = Metrics.gap;
    var controls = new LinearLayout2(1);
    controls.gap = Metrics.gap;
    controls.addWeightedChild(this.phantomIndicator, 1.0F);
    controls.addWeightedChild(this.delayIndicator, 1.0F);
    stereo.addWeightedChild(controls, 1.0F);
    var bands = new LinearLayout2(1);
    bands.gap = Metrics.gap;
    for(Indicator band : this.bandIndicators) {
      bands.addWeightedChild(band, 1.0F);
    }

    stereo.addWeightedChild(bands, 1.0F);
    var wrapper = new HeaderFooterLayout(null, this.tabControl, stereo.build());
    var container = new PairLayout(wrapper.build(), this.configLabel);
    container.build().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
  }

  private void showPhantom(MicInput state) {
    // The indicator is disposed each time the input changes, before it is rebound or hidden.
    this.phantomIndicator.dispose();
    if (state == null) {
      this.phantomIndicator.setVisible(false);
    } else {
      this.phantomIndicator.setVisible(true);
      this.phantomIndicator.bind(state.phantom);
    }

    // The CONFIG label depends on the phantom's visibility, so relayout once the panel has a size.
    if (this.boundsWidth > 0.0F) {
      this.onBoundsChanged();
    }
  }

  @Override
  public final void dataChanged(Object value, Object previous) {
    // The value is cast to MicInput; a null value hides the phantom indicator.
    this.showPhantom((MicInput)value);
  }
}
