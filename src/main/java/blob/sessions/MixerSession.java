/*
 * A base mixer session that wires routing, preference nodes and per-channel slots into the
 * document. onPrepare sets mixerState from initChannelProcessors before the base prepare runs.
 * configureChannels builds routing2 and its bank and runs initDocument, then, unless headless,
 * adds the oscillator monitor, USB status and card set. createSlot maps slot numbers first to aux
 * and fx sends, then to a track's main sends. Subclasses override initDocument,
 * initChannelProcessors, createEffects, createDynamics and configureChannels to change parts of
 * this setup.
 */
package blob.sessions;

import blob.pipeline.BatchBuilder;
import blob.ek.ChartScales;
import blob.client2.Connection;
import blob.mixer31.AbstractMixer;
import blob.mixservice.ServiceContext;
import blob.wingmeter.RouteController;
import blob.od.InvertedToggle;
import blob.registry2.ControlFactory;
import blob.model3.Model;
import blob.wing3.WingDevice;
import blob.errors.MixerException;
import blob.fx.EffectBankList;
import blob.fx.EffectsBlock;
import blob.winggroups.GroupFactory;
import blob.winggroups.RouteSync;
import blob.mixer32.ListenerHub;
import blob.latency.DelayControl;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.monitor.OscillatorBank;
import blob.mutegroup.MuteGroupBase;
import blob.nodes2.Node2;
import blob.setup5.RouteSelector;
import blob.setup5.RtaSetup;
import blob.mixer33.ChannelSettings;
import blob.mixer33.ParameterProvider;
import blob.device10.PartBase;
import blob.wingremote.AddressFormat;
import blob.wingremote.DefaultPaths;
import blob.devices2.CardSet;
import blob.devices2.UsbPlayer;
import blob.devices2.UsbRecorder;
import blob.devices2.UsbStatus;
import blob.player2.PlayerDevice;
import blob.rack2.Rack;
import blob.routing17.ConsoleRouter;
import blob.routing7.PortWatcher;
import blob.routing7.RoutingBank;
import blob.routing7.RoutingModel;
import blob.om.ChannelConfig;
import blob.scene2.SceneNavigator;
import blob.filter3.OptionSource;
import blob.slots2.Selection;
import blob.sends.SendOutput;
import blob.sends.SendSlot;
import blob.settings.AppSettings;
import blob.wingsetup.RoutingSetup;
import blob.controls3.ChannelBase;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.storage.StorageManager;
import blob.effectbuild.EffectFactory;
import blob.track.Track;
import blob.util.ArrayUtils;
import blob.ob.ServiceControlFactory;

import java.util.ArrayList;
import java.util.List;

public class MixerSession
    extends MixerBase<AbstractMixer> {

  /**
   * Null until initRouting runs, and createSource and createLinker both hand it out.
   */
  public RoutingModel routing2;
  /**
   * Stays null for headless sessions, and getExtensions then returns an empty array.
   */
  private OscillatorBank monitor;
  public AddressFormat mixerState;

  public MixerSession(
      PartBase part) {
    super(part);
  }

  @Override
  public final void initScene() {
    new RoutingSetup(this).resetAll();
  }

  private RouteController createMixerInfo() {
    // The transport config must be a Connection, or this cast throws.
    Connection t1 = (Connection) getTransport().getConfig();
    return new RouteController(this, t1.socket, t1.keepAlive);
  }

  @Override
  public final void onPrepare(
      AppSettings a)
      throws MixerException {
    // Assigned before the base onPrepare, so mixerState is ready for OscillatorBank here and for
    // RouteBank in TalkbackMixerSession.
    this.mixerState = initChannelProcessors();
    super.onPrepare(a);
  }

  @Override
  public void configureChannels(
      AppSettings a) {
    initRouting();
    initDocument();
    // Headless sessions still get routing and document sync but skip the monitor, USB status,
    // cards and route selector.
    if (a.projectState.headless) {
      return;
    }
    monitor = new OscillatorBank(this, mixerState);

    locator.register(new UsbStatus(this));
    CardSet cards = new CardSet(this);
    locator.register(cards);
    // The card set's wLiveCards are appended to any plugins already present.
    plugins = ArrayUtils.concat(plugins, cards.wLiveCards);

    if (isReady()) {
      new RouteSelector(this);
    }
  }

  private void initRouting() {
    routing2 = new RoutingModel(this);
    Node2 props = routing2.getProperties();
    props.key = "routing";
    // The routing node is mirrored and hidden under category 24. The bank below gets category 25
    // and also loses its selectable flag.
    props.setMirrored().clearVisible().category = 24;
    document.addChild(routing2, false);

    RoutingBank bank = new RoutingBank(this, routing2);
    // The bank becomes routing2's data source before either is watched by PortWatcher.
    routing2.dataSource = bank;
    Node2 bankProps = bank.getProperties();
    bankProps.key = "outRouting";
    bankProps.setMirrored().clearVisibleSelectable().category = 25;
    document.addChild(bank, false);
    new PortWatcher(routing2, this);
  }

  @Override
  public final void onConfigured(
      StorageManager storage,
      AppSettings appSettings) {
    super.onConfigured(storage, appSettings);
    applyMgOverride();
  }

  private void applyMgOverride() {
    // Without a preferences node, no track's toggle is changed.
    ParameterProvider pref = document.getParam(PrefKeys.PREFERENCES);
    if (pref == null) {
      return;
    }
    Model mgOver = pref.getBinding("mgOver");
    for (Track track : channels) {
      // Only main-on models that are InvertedToggles get mgOver as their secondary toggle.
      // ChannelSendBuilder makes such toggles for groups other than 8.
      if (track.mainMix.on
          instanceof InvertedToggle) {
        ((InvertedToggle) track.mainMix.on).secondaryToggle = mgOver;
      }
    }
  }

  protected void initDocument() {
    new RouteSync(this);
  }

  @Override
  public final BatchBuilder createLevels(Selection sel) {
    return new EffectFactory(
        this, sel);
  }

  @Override
  public final ChannelSettings[] getExtensions() {
    if (monitor == null) {
      return new ChannelSettings[0];
    }
    return monitor.oscillators;
  }

  @Override
  public final ControlFactory resolveFor(
      ServiceContext ctx) {
    return new ServiceControlFactory(ctx);
  }

  @Override
  public final ItemSource createSource(
      Track track, int slot) {
    // Tracks with neither a sidechain nor an auxiliary role get a routing2 selector, and all
    // others get the default source.
    if (!track.hasSidechain()
        && !track.isAuxiliary()) {
      return new blob.routing7.RouteSelector(
          routing2, track, slot);
    }
    return new ItemSource.DefaultItemSource();
  }

  @Override
  public final ConsoleRouter createLinker() {
    return routing2;
  }

  private WingDevice createDisplay() {
    return new WingDevice(context);
  }

  @Override
  public final ChannelBase createSlot(
      Track channel,
      int slot) {
    SendSlot s1;
    if ((s1 = findRouteTarget(
        channel, slot)) == null) {
      // slots past the aux and fx sends map onto the main sends
      int sendIndex;
      // The slot is offset past the aux and fx sends. With 8 aux and 4 fx sends, slot 13 gives
      // sendIndex 1 and so main[1], while slot 5 with no route target gives -7 and an empty slot.
      if ((sendIndex = slot - (((WingDevice) model).aux.count
          + ((WingDevice) model).fx.count)) >= 0) {
        if (channel.hasSidechain()) {
          return ChannelBase.createEmpty();
        }
        // This holds the attached main sends, or the group's defaults when none were attached. An
        // index past the end gives an empty slot.
        SendOutput[] main = channel.mainMix.createDevices();
        if (sendIndex >= main.length) {
          return ChannelBase.createEmpty();
        }
        SendSlot s2 = main[sendIndex];
        return new ChannelBase(s2,
            s2.level, s2.on, s2.pan, s2);
      }
      return ChannelBase.createEmpty();
    }
    return new ChannelBase(s1,
        s1.level, s1.on, s1.pan, s1);
  }

  @Override
  public final PlayerDevice[] createPlugins() {
    return new PlayerDevice[] {
        new UsbRecorder(this),
        new UsbPlayer(this)};
  }

  @Override
  public SceneNavigator createDynamics() {
    // The base session has no dynamics, and FxMixerSession supplies a SceneLibrary.
    return null;
  }

  @Override
  public final ChartScales createMeters() {
    return new ChannelConfig(this);
  }

  @Override
  public Rack<?> createEffects() {
    return new EffectBankList(this,
        EffectsBlock::new);
  }

  @Override
  public final MuteGroupBase[] createMuteGroups(
      AppSettings a) {
    // Eight mute groups, indices 0 to 7, each built by GroupFactory.
    MuteGroupBase[] mg =
        new MuteGroupBase[8];
    for (int index = 0; index < mg.length; ++index) {
      mg[index] = GroupFactory.createGroup(
          this.getController(), this.adapterFactory, index);
    }
    return mg;
  }

  @Override
  public final List<ItemGroup> createInputGroups() {
    return new ArrayList<>();
  }

  @Override
  public final DelayControl createRta() {
    return new RtaSetup(this);
  }

  @Override
  public final OptionSource createScope() {
    return null;
  }

  @Override
  public final int getChannelCount() {
    return 0;
  }

  /**
   * ProfileMixerSession overrides this to return OscInputPaths.
   */
  public DefaultPaths initChannelProcessors() {
    return new DefaultPaths();
  }

  @Override
  public final AbstractMixer createModel() {
    // The model is a WingDevice, which createSlot relies on when it casts model.
    return createDisplay();
  }

  @Override
  public final ListenerHub createSceneModel() {
    return createMixerInfo();
  }

}
