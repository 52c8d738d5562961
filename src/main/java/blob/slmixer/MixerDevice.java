/*
 * Adapts MixerBase to this console by supplying its create hooks: the ConsoleMixer model, the
 * ReverbEffect rack, meters, presets, mute groups, routing pieces and per-track sources. onPrepare
 * checks stored slots against the console's mix count. configureChannels builds the routing node,
 * refreshes each mix track's bus config and adds solo and mix-mode sections when the stored
 * project state is not valid. createLinker returns the routing options built in configureChannels,
 * so it gives null until that method has run.
 */
package blob.slmixer;

import blob.pipeline.BatchBuilder;
import blob.mixer13.BusConfigurator;
import blob.mixer31.AbstractMixer;
import blob.controls3.MixerControl;
import blob.rack2.Rack;
import blob.errors.MixerException;
import blob.routing17.ConsoleRouter;
import blob.mixer37.PrefKeys;
import blob.mixer37.MixerBase;
import blob.mutegroup.MuteGroupBase;
import blob.mixer32.ListenerHub;
import blob.mixer32.SendRouting;
import blob.mixer32.RoutingBase.Route;
import blob.latency.DelayControl;
import blob.ek.ChartScales;
import blob.scene2.SceneNavigator;
import blob.filter3.OptionSource;
import blob.slots2.Selection;
import blob.slots2.Slot;
import blob.settings.AppSettings;
import blob.panels3.BusConfigListener;
import blob.channel10.ChannelProcessor;
import blob.processors3.CompressorFactory;
import blob.processors3.RoutingController;
import blob.sldevice.BaseMixerConfig;
import blob.effect3.ReverbEffect;
import blob.mixer27.ConsoleMixer;
import blob.slparams.ParameterSet;
import blob.routing11.ControlPaths;
import blob.routing11.MeterRouter;
import blob.routing12.OutputRoutingOptions;
import blob.rta3.RtaSourceSelector;
import blob.presets5.PresetManager;
import blob.mixer28.MixModeSection;
import blob.mixer28.SoloSection;
import blob.mixer28.SoloSectionBuilder;
import blob.mixer28.SoloStateUpdater;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.track.Track;
import blob.nodes2.Node2;
import blob.validation.MaxLengthValidator;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

public final class MixerDevice extends MixerBase {
  /**
   * Builds the console model from the device context. Elsewhere the class casts model to
   * ConsoleMixer, which holds because createModel returns this.
   */
  private ConsoleMixer initDocument() {
    return new ConsoleMixer(context);
  }

  private Track initChannelProcessors() {
    // The master is the track at the first channel of the stMain block.
    return channels[((ConsoleMixer) model).stMain.start];
  }

  /** The tracks of a channel block in channel order: a view onto the channel array. */
  private List<Track> createTracks(blob.mixer14.Block block) {
    return sliceChannels(block, channels);
  }

  /**
   * Set in configureChannels and null before it runs.
   */
  private OutputRoutingOptions routingOptions;
  private RoutingController busRouting;
  /**
   * Replaced with a new ControlPaths on each onPrepare.
   */
  public ControlPaths state;

  public MixerDevice(BaseMixerConfig config) {
    super(config);
  }

  /** Recomputes the model's channel starts and blocks from its widths before they are read. */
  public final void prepare() {
    model.reindex();
  }

  @Override
  public final AbstractMixer createModel() {
    return initDocument();
  }

  @Override
  public final int getChannelCount() {
    return 0;
  }

  @Override
  public final MixerControl getMaster() {
    return initChannelProcessors();
  }

  @Override
  public final ListenerHub createSceneModel() {
    return new MeterRouter(this);
  }

  @Override
  public final Rack<?> createEffects() {
    return new ReverbEffect(this);
  }

  @Override
  public final SendRouting createInitializer() {
    final SendRouting list = new SendRouting(model);
    list.addRoute(Route.create(1, 0));
    list.addRoute(Route.create(2, 0));
    list.addRoute(Route.create(3, 0));
    list.addRoute(Route.create(4, 1));
    return list;
  }

  @Override
  public final void onPrepare(AppSettings stored) throws MixerException {
    // The base preparation runs first, and then the stored slots are checked.
    super.onPrepare(stored);
    state = new ControlPaths();
    // Slots are only checked when the stored project state is valid.
    if (stored.projectState.valid) {
      for (Slot slot : stored.projectState.slots) {
        final Slot st = slot;
        // Rejects a slot whose current mix is past the console's mix count. For example, with 8
        // mix types a slot whose current is 8 throws with 9 and 8, the first number being
        // one-based.
        if (st.current >= ((ConsoleMixer) model).mixType.length) {
          throw new MixerException("Mix", st.current + 1, ((ConsoleMixer) model).mixType.length);
        }
      }
    }
  }

  @Override
  public final void configureChannels(AppSettings stored) {
    this.routingOptions = new OutputRoutingOptions(this);
    final Node2 view = routingOptions.getProperties();
    // The routing node is keyed "routing" and mirrored before it is added to the document, ahead
    // of the bus config refresh below.
    view.key = "routing";
    view.setMirrored();
    document.addChild(routingOptions, false);
    // Each mix track must host a child named "busCfg" that is a BusConfigListener; otherwise the
    // cast or the refresh call throws.
    for (Track track : createTracks(((ConsoleMixer) model).mixType)) {
      ((BusConfigListener) track.host.getChild("busCfg")).refresh();
    }
    this.busRouting = new RoutingController(this);
    BusConfigurator.applyBusConfigs(this);
    // One SoloStateUpdater is built per mute group, and the instances are not stored here.
    for (int i = 0; i < this.muteGroups.length; i++) {
      new SoloStateUpdater(this, i);
    }
    // With valid stored state the method returns here, so the solo and mix-mode sections are added
    // only for a project without it.
    if (stored.projectState.valid) {
      return;
    }
    SoloSection solo = new SoloSectionBuilder(this).createSection();
    solo.getProperties().setMirrored();
    document.addNode(solo, PrefKeys.MonitorKeys.MONITOR);
    MixModeSection mixSection = new MixModeSection(this);
    mixSection.getProperties().setMirrored();
    document.addNode(mixSection, PrefKeys.PREFERENCES);
  }

  @Override
  public final ConsoleRouter createLinker() {
    return routingOptions;
  }

  @Override
  public final ChartScales createMeters() {
    return new ParameterSet(this);
  }

  @Override
  public final SceneNavigator createDynamics() {
    return new PresetManager(this);
  }

  @Override
  public final ItemSource createSource(Track track, int index) {
    return new ChannelProcessor(track, index);
  }

  @Override
  public final OptionSource createScope() {
    return null;
  }

  @Override
  public final List<ItemGroup> createInputGroups() {
    return new ArrayList<>();
  }

  @Override
  public final BatchBuilder createLevels(Selection selection) {
    return new CompressorFactory(this, selection);
  }

  @Override
  public final MuteGroupBase[] createMuteGroups(AppSettings stored) {
    // Builds eight mute groups. Each has a boolean active model and a name model on its own path,
    // both registered as controller handlers, and the name is checked by a 20-length validator.
    final MuteGroupBase[] groups = new MuteGroupBase[8];
    for (int i = 0; i < groups.length; i++) {
      final Model<Boolean> active = this.adapterFactory.forBoolean(ControlPaths.muteGroupPath(i), false);
      controller.addHandler(active);
      final Model<String> label = this.adapterFactory.forString(ControlPaths.muteGroupUsernamePath(i), "", new MaxLengthValidator(20));
      controller.addHandler(label);
      groups[i] = new MuteGroupBase(active, label, i);
    }
    return groups;
  }

  @Override
  public final DelayControl createRta() {
    return new RtaSourceSelector(this);
  }
}
