/*
 * Base for the console mixers in this package, run as a fixed setup sequence. onPrepare loads
 * saved settings into the model, builds a MixerBuilder through the subclass's filterChannels and
 * registers it in locator, where later steps and subclasses fetch it. configureChannels creates
 * the PAFL selection model. onConfigured adds the automix node and sets the enabled routes, then,
 * unless offline, calls the subclass's setupChannels and registers sources. The PAFL bus choice
 * travels through the "pafl" keyed setting from createKeyedSettings and is read back in
 * applySettings.
 */
package blob.chain3;

import blob.cache.CacheStore;
import blob.cache.FileCache;
import blob.cache.MemoryCache;
import blob.callbacks.Callback;
import blob.choice.ChoiceScale;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.fj.AvantisConfig;
import blob.controls3.MixerControl;
import blob.amm2.AmmMixer;
import blob.errors.MixerException;
import blob.layout3.RouteWatcher;
import blob.mixer14.Channel;
import blob.mixer16.MixerBuilder;
import blob.mixer17.MixerBase;
import blob.mixer18.ChannelFactory;
import blob.mixer18.ChannelRegistry;
import blob.mixer18.ConsoleSettings;
import blob.mixer32.RoutingBase;
import blob.mixer32.SendRouting;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.mutegroup.MuteGroupItem;
import blob.network2.DeviceClient;
import blob.nodes2.Node2;
import blob.channels4.SelectionModel;
import blob.channels4.PafItemProvider;
import blob.device10.PartBase;
import blob.settings3.KeyedSetting;
import blob.mixer37.PrefKeys;
import blob.scenes.PresetManager;
import blob.fs.Router;
import blob.routing17.ConnectionSync;
import blob.slots2.Slot;
import blob.settings.AppSettings;
import blob.routing.base.BaseRouteSlot;
import blob.storage.StorageManager;
import blob.text2.TextSpec;

import java.io.IOException;
import java.util.List;

public abstract class AbstractChainEffect<T extends AvantisConfig> extends MixerBase<T> {

  /**
   * Bus selection for PAFL; it is null until configureChannels runs, and applySettings writes into
   * it.
   */
  public SelectionModel paflBus;

  /**
   * Settings read in onPrepare; null when loadConfig finds none, which makes onConfigured fall
   * back to default routing flags.
   */
  private ConsoleSettings loadedState;

  public AbstractChainEffect( PartBase context )
  {
    super( context );
  }

  @Override
  public final void onPrepare( AppSettings settings ) throws MixerException
  {
    loadedState = loadConfig( settings );
    if( loadedState != null )
      model.applySettings( loadedState );
    // The registry stays empty unless the transport's config is a DeviceClient, whose sender stats
    // are used instead.
    Callback host = transport.getConfig();
    ChannelRegistry reg = new ChannelRegistry();
    if( host instanceof DeviceClient )
      reg = ( (DeviceClient) host ).sender.stats;
    MixerBuilder proc = filterChannels( reg );
    locator.register( proc );
    if( settings.projectState.valid )
    {
      for( Slot sl : settings.projectState.slots )
      {
        // Each saved slot value is mapped through resolveIndex, which subclasses may override to
        // remap indices.
        sl.current = resolveIndex( sl.value );
      }
    }
  }

  @Override
  public final SendRouting createInitializer()
  {
    SendRouting rb = new SendRouting( model );
    RoutingBase.Route r = new RoutingBase.Route( 0 )
      .addSend( Holder.of( "Preamp", 0 ) )
      .addSend( Holder.of( "Pre Fader", 1 ) );
    rb.addRoute( r );
    rb.setSelector( model.inputType, 1 );
    rb.addRoute( RoutingBase.Route.create( 3, 0 ) );
    rb.addRoute( RoutingBase.Route.create( 101, 0 ) );
    rb.addRoute( RoutingBase.Route.create( 102, 0 ) );
    return rb;
  }

  @Override
  public final void configureChannels( AppSettings profile )
  {
    paflBus = createSelectionModel();
  }

  @Override
  public void onConfigured( StorageManager manager, AppSettings settings )
  {
    applyRouting();
    ChannelFactory<?> factory = locator.get( ChannelFactory.class );
    AmmMixer node = new AmmMixer( this, factory.createMeterManager() );
    Node2 view = node.getProperties();
    view.category = 23;
    view.collapse();
    document.addNode( node, PrefKeys.AUTOMIX );
    if( loadedState != null )
    {
      setEnabledFlags( loadedState.inputSendMix );
    }
    else
    {
      // default routing: half a byte per route, last byte set to 1
      byte[] routing = new byte[ model.inputType.length / 2 ];
      // With an inputType of length 8 the array has 4 bytes, and index 3 gets 1 while the others
      // stay 0.
      routing[ routing.length - 1 ] = 1;
      setEnabledFlags( routing );
    }
    // When offline the method ends here, so setupChannels, setupSources, the PAFL panel and
    // RouteWatcher are all skipped, and any fields a subclass sets in setupChannels stay unset.
    if( config.offline )
      return;
    setupChannels( factory );
    setupSources( factory, manager );
    PafItemProvider panel = new PafItemProvider( this );
    panel.getProperties().setPayload( false );
    document.addNode( panel, PrefKeys.PREFERENCES );
    RouteWatcher.attach( this );
  }

  private SelectionModel createSelectionModel()
  {
    return new SelectionModel( this );
  }

  protected void setupSources(ChannelFactory<?> factory, StorageManager manager) {
    // Starts with a memory cache. A file cache replaces it only when a StorageManager is given and
    // opening it throws no IOException; if it throws, a fresh memory cache is used.
    CacheStore cache = new MemoryCache();
    if (manager != null) {
      try {
        cache = new FileCache(manager);
      } catch (IOException e) {
        cache = new MemoryCache();
      }
    }

    // A PresetManager is built and registered only when the factory yields a library file manager;
    // otherwise none is available to later locator lookups.
    PresetManager presetManager = factory.createLibraryFileManager() != null ? new PresetManager(factory, this, cache) : null;

    if (presetManager != null) {
      locator.register(presetManager);
    }
  }

  @Override
  public final void applySettings(AppSettings settings) {
    super.applySettings(settings);
    // Reads the saved PAFL bus index, defaulting to 0. paflBus must already exist, so
    // configureChannels has to run before this.
    int selection = settings.extraSettings.getInt("pafl", 0);
    paflBus.setSelectedIndex(selection);
  }

  @Override
  public final List<KeyedSetting> createKeyedSettings() {
    List<KeyedSetting> stereo = super.createKeyedSettings();

    // One choice per ufxExtra entry, labelled from 1 and valued from 0: with three entries the
    // labels 1, 2 and 3 carry the values 0, 1 and 2.
    TextChoice[] values = new TextChoice[model.ufxExtra.length];

    for (int i = 0; i < values.length; i++) {
      String s = String.valueOf(i + 1);
      values[i] = new TextChoice(s, i, i);
    }

    ChoiceScale b = new ChoiceScale("PAFL", values);

    KeyedSetting setting = new KeyedSetting("pafl", "PAFL Bus").withTag("ah.paflSel.help");
    setting.listener = b;
    stereo.add(setting);
    return stereo;
  }

  protected abstract MixerBuilder filterChannels( ChannelRegistry registry );

  protected abstract void setupChannels(ChannelFactory<?> builder);

  /**
   * Wires a ConnectionSync and one Router per model block to the slot, each sized by the slot's
   * matching count. inputType is wired twice: at 0 with the input count and at 1 with the output
   * count.
   */
  protected final void addHandlers( BaseRouteSlot slot,
    blob.fs.RoutingBase r )
  {
    new ConnectionSync(r, this);
    new Router( model.inputType, 0, slot, slot.getInputCount(), controller, this, r );
    new Router(model.inputType, 1, slot, slot.getOutputCount(), controller, this, r);

    new Router( model.wideRoutes, 0, slot, slot.getSendCount(), controller, this, r );
    new Router( model.halfRoutes, 0, slot, slot.getReturnCount(), controller, this, r );
    new Router( model.utilityRoutes, 0, slot, slot.getTapCount(), controller, this, r );
    new Router( model.groupRoutes, 0, slot, slot.getBusCount(), controller, this, r );

    // The secondary, primary and aux buses are joined into one channel, which a WideRouter sized
    // by the port count routes as a whole.
    Channel h = Channel.combine( model.secondaryBus, model.primaryBus, model.auxBus );

    new Router.WideRouter( h, slot, slot.getPortCount(), controller, this, r );

    new Router( model.extraRoutes, 0, slot, slot.getGainCount(), controller, this, r );
    new Router( model.inputRoutes, 0, slot, slot.getMixCount(), controller, this, r );
  }

  @Override
  public final MixerControl getMaster()
  {
    // Prefers the first primary bus channel, then the first secondary bus channel. With both
    // blocks empty, a new named control "Main" is returned, not an entry of channels.
    if( model.primaryBus.length == 0 )
    {
      if( model.secondaryBus.length == 0 )
        return new MixerControl.NamedControl( "Main" );
      else
        return channels[ model.secondaryBus.start ];
    }
    else
    {
      return channels[ model.primaryBus.start ];
    }
  }

  @Override
  public final MuteGroupBase[] createMuteGroups(AppSettings settings) {
    ChannelFactory<?> builder = this.locator.get(ChannelFactory.class);
    // Builds eight mute groups, each bound to a Boolean parameter that defaults to false, for the
    // bank channel at bank.start + i; for example, group 3 uses bank.start + 3.
    MuteGroupBase[] groups = new MuteGroupBase[8];
    for (int i = 0; i < groups.length; i++) {
      TextSpec range = builder.createText(this.model.bank,
          this.model.bank.start + i, this.model.bank.start + i);
      Model<Boolean> param = this.adapterFactory.forBoolean(
          range.paramId(range.baseIndex()), false);
      this.controller.addHandler(param);
      groups[i] = new MuteGroupItem(param, i, settings);
    }
    return groups;
  }
}
