/*
 * Concrete console mixer built on AbstractChainEffect, with hooks that its subclasses override to
 * swap parts. filterChannels delegates to createPrimaryProcessor, so a subclass changes the
 * MixerBuilder by overriding that one method. initDocument, createDynamics and createInputGroups
 * fetch the builder from locator, so they need onPrepare to have run. setupChannels creates the
 * MixerDevice and WaveformController that createLinker and getExtensions later return. Index
 * remapping in resolveIndex depends on whether the model has any ufxReturn channels.
 */
package blob.chain3;

import blob.ek.ChartScales;
import blob.fl.DeviceCommandHandler;
import blob.fj.AvantisConfig;
import blob.registry2.ControlFactory;
import blob.dynamics2.EffectRack;
import blob.dynparams.DynamicsParams;
import blob.errors.MixerException;
import blob.filter3.OptionSource;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.latency.DelayControl;
import blob.layout3.ChannelLayout;
import blob.merge.LinkedSource;
import blob.mixer16.ChannelIdRange;
import blob.mixer16.ChannelMapper;
import blob.mixer16.MixerBuilder;
import blob.mixer18.ChannelFactory;
import blob.mixer18.ChannelRegistry;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.mixer33.ChannelSettings;
import blob.channels4.EffectsFactory;
import blob.controlpanel.ControlPanel;
import blob.device10.PartBase;
import blob.pipeline.BatchBuilder;
import blob.mixer37.PrefKeys;
import blob.scenes.SceneController;
import blob.rack2.Rack;
import blob.fs.MixerDevice;
import blob.routing17.ConsoleRouter;
import blob.scene2.SceneNavigator;
import blob.slots2.Selection;
import blob.mixservice.ServiceContext;
import blob.settings.AppSettings;
import blob.threeband.ThreeBandSetup;
import blob.siggen.WaveformController;
import blob.storage.StorageManager;
import blob.track.Track;
import blob.wrapper.WrappedProcessor;

import java.util.ArrayList;
import java.util.List;

public class ChainEffect extends AbstractChainEffect {

  /**
   * Null until setupChannels runs, which onConfigured skips when offline; createLinker returns it
   * as is.
   */
  private MixerDevice mixerHandler;
  /**
   * Also set by setupChannels; it is the only entry getExtensions returns.
   */
  private WaveformController meterHandler;
  /**
   * The blocks the console's routing buffers carry, as the channel numbers of each, two records
   * per entry: 0 the meter points (the input channels), 1 the Ultra FX returns (empty without the
   * module). Set by setupChannels, before the routing is made.
   */
  public List<List<Integer>> channelGroups;

  public ChainEffect( PartBase host )
  {
    super( host );
  }

  public DeviceCommandHandler initDocument() {
    // Uses the MixerBuilder registered in onPrepare; PrimaryChainEffect overrides this method to
    // build a ScaledCommandHandler instead.
    MixerBuilder proc = locator.get(MixerBuilder.class);
    return new DeviceCommandHandler(this, proc);
  }

  @Override
  public final int resolveIndex(int index) throws MixerException {
    // without the module set, indices from 56 on are shifted down by 14
    if (((AvantisConfig) model).ufxReturn.length == 0) {
      // With no ufxReturn channels, index 60 becomes 46 and 55 is left as is; with any ufxReturn
      // channel nothing is shifted.
      if (index >= 56) {
        index -= 14;
      }
    }
    return super.resolveIndex(index);
  }

  /**
   * Each subclass overrides this to pick a different MixerBuilder type for the same registry and
   * layout.
   */
  protected MixerBuilder createPrimaryProcessor(ChannelRegistry registry) {
    return new MixerBuilder(registry, (ChannelLayout) model);
  }

  @Override
  protected final void setupChannels(ChannelFactory factory) {
    ChannelMapper mapper = (ChannelMapper) factory.createChannelMapper();
    this.channelGroups = java.util.Arrays.asList(channelNumbers(model.inputType), channelNumbers(((AvantisConfig) model).ufxReturn));
    // mixerHandler must exist before addHandlers, which receives it as the routing target.
    this.mixerHandler = new MixerDevice(mapper, this.controller, this);
    addHandlers(mapper, this.mixerHandler);
    meterHandler = new WaveformController(factory, mapper, controller, this);
  }

  /** The channel numbers of the given block, in order. */
  private static List<Integer> channelNumbers(blob.mixer14.Channel block) {
    List<Integer> numbers = new ArrayList<>(block.length);
    for (int i = 0; i < block.length; i++) {
      numbers.add(block.start + i);
    }
    return numbers;
  }

  @Override
  public BatchBuilder createLevels(Selection selection) {
    return new blob.channels3.ChannelFactory(this, selection);
  }

  @Override
  public void onConfigured( StorageManager manager, AppSettings settings )
  {
    super.onConfigured( manager, settings );

    // With a valid saved project the talkback effects state is not added; it is built only for a
    // fresh project.
    if (settings.projectState.valid) {
      return;
    }
    ChannelFactory builder = this.locator.get(ChannelFactory.class);
    EffectsFactory handler = new EffectsFactory(this,
        builder.createChannelMapper());
    EffectsFactory.EffectsState state = handler.buildEffectsState();
    this.document.addNode(state, PrefKeys.TalkbackKeys.TALKBACK);
  }

  @Override
  public final ControlFactory resolveFor(ServiceContext context) {
    return new ControlPanel(context);
  }

  @Override
  public final ItemSource createSource(Track control, int index) {
    return new LinkedSource(this, control, index);
  }

  @Override
  public final ConsoleRouter createLinker() {
    return mixerHandler;
  }

  private AvantisConfig createConfig() {
    return new AvantisConfig(context);
  }

  @Override
  public final SceneNavigator createDynamics()
  {
    MixerBuilder proc = this.locator.get(MixerBuilder.class);
    return new SceneController(proc, this);
  }

  @Override
  public ChartScales createMeters() {
    return new DynamicsParams(this);
  }

  @Override
  public final Rack<?> createEffects() {
    // The rack is sized by the model's headroom and the number of ufxReturn channels.
    return new EffectRack(this, ((AvantisConfig) model).headroom, ((AvantisConfig) model).ufxReturn.length);
  }

  @Override
  public final List<ItemGroup> createInputGroups()
  {
    MixerBuilder proc = this.locator.get(MixerBuilder.class);
    // Groups are added to the list in the order 0, 3, 1, 2, before they are filled.
    List<ItemGroup> core = new ArrayList<>();
    ItemGroup typeBand = new ItemGroup(0);
    core.add(typeBand);
    ItemGroup fxReturnStereoBand = new ItemGroup(3);
    core.add(fxReturnStereoBand);
    ItemGroup matrixPortBandA = new ItemGroup(1);
    core.add(matrixPortBandA);
    ItemGroup php = new ItemGroup(2);
    core.add(php);
    // Group 0 gets 12 analogue inputs and group 3 gets 128. Groups 1 and 2 get 128 each from port
    // B sources 0 and 1, making 396 items in all.
    for (int i = 0; i < 12; i++) {
      ChannelIdRange r = proc.createAnalogueInput(i);
      typeBand.items.add(new ThreeBandSetup(r, this.controller, this.adapterFactory, this.meters));
    }
    for (int i = 0; i < 128; i++) {
      ChannelIdRange r = proc.createGxAnalogueInput(i);
      fxReturnStereoBand.items.add(new ThreeBandSetup(r, this.controller, this.adapterFactory, this.meters));
    }
    ItemGroup[] t = new ItemGroup[]{matrixPortBandA, php};
    // y picks both the target group in t and the port B source passed to createPortBAnalogueInput.
    for (int y = 0; y < 2; y++) {
      for (int i = 0; i < 128; i++) {
        ChannelIdRange r = proc.createPortBAnalogueInput(y, i);
        t[y].items.add(new ThreeBandSetup(r, this.controller, this.adapterFactory, this.meters));
      }
    }
    return core;
  }

  @Override
  public DelayControl createRta() {
    return new WrappedProcessor(this);
  }

  @Override
  public final ChannelSettings[] getExtensions() {
    // Holds null if setupChannels was skipped.
    return new ChannelSettings[] { this.meterHandler };
  }

  @Override
  public final OptionSource createScope() {
    return null;
  }

  @Override
  public final int getChannelCount()
  {
    // A fixed count, independent of the model.
    return 28;
  }

  @Override
  protected MixerBuilder filterChannels( ChannelRegistry r )
  {
    return createPrimaryProcessor( r );
  }

  @Override
  public final AbstractMixer createModel()
  {
    // Builds the model as an AvantisConfig, the type expected by the casts in resolveIndex,
    // setupChannels and createEffects.
    return createConfig();
  }

  @Override
  public ListenerHub createSceneModel() {
    // Returns initDocument's handler, so subclasses that override initDocument also change the
    // scene model.
    return initDocument();
  }
}
