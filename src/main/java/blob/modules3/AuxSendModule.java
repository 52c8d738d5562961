/*
 * Shows one Channel widget for a track next to the module's tab, and opens an AutoGainStrip popup
 * on a long click. bindSource stores the track and mixer that the popup is later built from, so it
 * must run before any long click. The layout is rebuilt from scratch on every bounds change.
 */
package blob.modules3;

import blob.buttons.Channel;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.mixer37.MixerBase;
import blob.panels2.PanelType;
import blob.editor.AutoGainStrip;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.LongClickListener;
import blob.ui.Metrics;

public final class AuxSendModule extends ModuleBase implements LongClickListener {
  private Track track;
  private MixerBase<?> mixer;
  private final Channel channel;

  public AuxSendModule(ScreenManager game, PanelType panelType) {
    super(game, panelType);
    this.channel = new Channel(this.screenMgr);
    this.tabControl.setChangeListener(this);
    this.channel.channelIndex = 1;
    this.addChild(this.channel);
  }

  @Override
  public final void bindSource(Track child, MixerBase<?> actor) {
    this.track = child;
    this.mixer = actor;
    this.channel.onSelected(child);
  }

  @Override
  public final void onBoundsChanged() {
    var wrapper = new PaddedNode(this.channel);
    // The channel is padded by eight small units before it is paired with the tab control.
    float padding = Metrics.smallUnit * 8.0F;
    wrapper.padding = padding;
    var container = new PairLayout(wrapper.build(), this.tabControl);
    container.build().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
  }

  @Override
  public final void onLongClick(int screenX) {
    AutoGainStrip popup = new AutoGainStrip(this.screenMgr, this.track, this.mixer);
    popup.show();
  }
}
