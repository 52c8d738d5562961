/*
 * Wires one mixer variant into the MixerBase framework by answering each factory hook with a part
 * built around this instance. createModel supplies a ModelLayout over the constructor context, and
 * createEffects later casts model back to ModelLayout to read its spacing, so it depends on that
 * model already being in place. configureChannels stores the output routing that createLinker
 * returns, so createLinker yields null until configureChannels has run. Meter and parameter scales
 * come from DynamicsParams, while the RTA and scope hooks return null and the channel count is 0.
 */
package blob.vj;

import blob.slots2.Selection;
import blob.settings.AppSettings;
import blob.errors.MixerException;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.pipeline.BatchBuilder;
import blob.device6.DeviceFactory;
import blob.vk.DynamicsParams;
import blob.ek.ChartScales;
import blob.rack2.Rack;
import blob.mutegroup.MuteGroupBase;
import blob.refkey.RefKeys;
import blob.clrack.VoiceLayout;
import blob.clchannel.ControlBinding;
import blob.clchannel.SectionBuilder;
import blob.cllayout.ModelLayout;
import blob.clmute.StripBuilder;
import blob.clremote.ChannelSync;
import blob.routing29.OutputRouting;
import blob.routing29.OutputRoutingFactory;
import blob.scenes3.ChannelBank;
import blob.layout3.RouteWatcher;
import blob.mixer31.AbstractMixer;
import blob.device10.PartBase;
import blob.mixer32.ListenerHub;
import blob.routing17.ConsoleRouter;
import blob.latency.DelayControl;
import blob.filter3.OptionSource;
import blob.scene2.SceneNavigator;

import java.util.List;

public final class DynamicsEffect extends MixerBase<AbstractMixer> {

  /**
   * Assigned only in configureChannels and handed out unchanged by createLinker.
   */
  private OutputRouting view;

  public RefKeys settings;

  public DynamicsEffect(PartBase context) {
    super(context);
  }

  @Override
  public final ListenerHub createSceneModel() {
    return new ChannelSync(this);
  }

  @Override
  public final void onPrepare(AppSettings userSettings) throws MixerException {
    super.onPrepare(userSettings);
    // Created after the base preparation and replaced on every call, so contents of an earlier
    // RefKeys do not survive a repeated onPrepare.
    settings = new RefKeys();
  }

  @Override
  public final Rack<?> createEffects() {
    // The cast succeeds only while model holds the ModelLayout built by createModel; any other
    // model type throws ClassCastException here.
    return new VoiceLayout(this, ((ModelLayout) model).spacing);
  }

  @Override
  public final void configureChannels(AppSettings userSettings) {
    // The routing built here is the instance createLinker returns; userSettings is not read.
    view = new OutputRoutingFactory(this).create();
    RouteWatcher.attach(this);
  }

  @Override
  public final BatchBuilder createLevels(Selection selection) {
    return new DeviceFactory(this, selection);
  }

  @Override
  public final ConsoleRouter createLinker() {
    return view;
  }

  @Override
  public final ItemSource createSource(Track track, int index) { return new ControlBinding(track, this); }

  private ModelLayout initDocument() { return new ModelLayout(this.context); }

  @Override
  public final SceneNavigator createDynamics() {
    return new ChannelBank(this);
  }

  @Override
  public final ChartScales createMeters() {
    return new DynamicsParams(this);
  }

  @Override
  public final MuteGroupBase[] createMuteGroups(AppSettings userSettings) {
    return new StripBuilder(this).buildStrips();
  }

  @Override
  public final List<ItemGroup> createInputGroups() { return new SectionBuilder(this).buildBands(); }

  @Override
  public final DelayControl createRta() {
    return null;
  }

  @Override
  public final OptionSource createScope() {
    return null;
  }

  @Override
  public final int getChannelCount() {
    return 0;
  }

  @Override
  public final AbstractMixer createModel() {
    return initDocument();
  }

}
