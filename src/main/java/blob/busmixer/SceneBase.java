/*
 * Base controller for bus mixers. It builds its model through createBusConfig, which subclasses
 * override to choose the layout, and decodes scene data through a ChannelDecoder. Most factory
 * hooks return fixed parts or null, leaving no mute groups, input groups, dynamics, RTA or scope.
 * The main logic is createSlot, which maps a track and a bus index onto a send and uses each bus's
 * busCfg section to decide which controls to expose.
 */
package blob.busmixer;

import blob.adapter2.AdapterFactory;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.sections4.BusSection;
import blob.controls3.ChannelBase;
import blob.ek.ChartScales;
import blob.vi.BaseEffect;
import blob.filter3.OptionSource;
import blob.equalizer4.ParamGroup;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.labels4.ModuleParams;
import blob.labels4.StringTable;
import blob.latency.DelayControl;
import blob.layers.ColorLayerSource;
import blob.layers.LayerSource;
import blob.mixer37.MixerBase;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.mixer32.NoSendRouting;
import blob.mixer32.SendRouting;
import blob.model3.Model;
import blob.inputmode.ModeSelector;
import blob.channels5.ModuleFactory;
import blob.mutegroup.MuteGroupBase;
import blob.params3.ParamFactory;
import blob.ranges.ProcessorParams;
import blob.scene2.SceneNavigator;
import blob.slots2.Selection;
import blob.sends.SendSlot;
import blob.settings.AppSettings;
import blob.track.Track;
import blob.util.Supplier.Function2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base controller for bus mixers
 *
 */
public class SceneBase extends MixerBase
{

  public SceneBase(BaseEffect caller)
  {
    super(caller);
  }

  @Override
  public final LayerSource createBinding()
  {
    return new ColorLayerSource(this);
  }

  @Override
  public void configureChannels(AppSettings settings)
  {
    // Runs only once isReady is true, refreshing the names in the busCfg section of each bus
    // track.
    if (isReady())
      for (int i = 0; i < ((BusConfig) model).mixType.length; i++)
        ((BusSection) channels[((BusConfig) model).mixType.start + i].host.getChild("busCfg")).updateNames();
  }

  public void initDocument()
  {
    initSlots();
    connect();
  };

  @Override
  public final SendRouting createInitializer()
  {
    return new NoSendRouting(model);
  }

  @Override
  public final AdapterFactory createClock()
  {
    return new ParamFactory(controller);
  }

  @Override
  public final BatchBuilder createLevels(Selection selection)
  {
    return new ModuleFactory(this, selection);
  }

  @Override
  public final ItemSource createSource(Track track, int index)
  {
    return new ModeSelector(track);
  }

  /**
   * builds the bus configuration
   */
  protected BusConfig createBusConfig()
  {
    // "stBus" defaults to false and is passed on as busEnabled; subclasses may replace the layout
    // entirely.
    boolean bmode = context.getSettings().getBoolean("stBus", false);
    return new BusConfig.Vi1Config(bmode);
  }

  @Override
  public final ChannelBase createSlot(Track track, int index)
  {
    int slot;
    // The bus index is offset from the first bus track, and an index past the end of the track
    // array yields an empty slot. For example, if buses start at 64 and there are 96 tracks, index
    // 40 gives slot 104 and an empty result.
    if ((slot = ((BusConfig) model).mixType.start + index) >= channels.length)
      return ChannelBase.createEmpty();
    else
    {
      BusSection config;
      if ((config = (BusSection) channels[slot].host.getChild("busCfg")) == null)
        return ChannelBase.createEmpty();
      else
      {
        int bt;
        // Bus type 2 takes the send whose sendIndex equals the bus track, and only if the bus
        // contains this track; any other type looks the send up with findRouteTarget.
        if ((bt = config.busType.getValue()) == 2)
        {
          if (!config.containsTrack(track))
            return ChannelBase.createEmpty();
          for (SendSlot send : track.mainMix.sends)
          {
            if (send.sendIndex == slot)
            {
              // Full control: level and on switch, with no pan.
              return new ChannelBase(send, send.level, send.on, null, send);
            }
          }
        }
        else
        {
          SendSlot send = null;
          if ((send = findRouteTarget(track, index)) == null)
          {
            return ChannelBase.createEmpty();
          }
          else
          {
            // Pan is exposed only when the route of the send's target track is enabled.
            Model pan = channels[send.sendIndex].route.enabled ? send.pan
                : null;
            // Bus type 1 drops the level control and keeps on and pan.
            if (bt == 1)
            {
              return new ChannelBase(send, null, send.on, pan, send);
            }
            else
              return new ChannelBase(send, send.level, send.on, pan, send);
          }
        }
      }
    }
    // Reached when the bus type is 2 but no send of the track points at this bus.
    return ChannelBase.createEmpty();
  }

  @Override
  public final SceneNavigator createDynamics()
  {
    return null;
  }

  @Override
  public final ChartScales createMeters()
  {
    return new ProcessorParams(this);
  }

  @Override
  public final MuteGroupBase[] createMuteGroups(AppSettings config)
  {
    return new MuteGroupBase[0];
  }

  @Override
  public final List<ItemGroup> createInputGroups()
  {
    return new ArrayList<ItemGroup>();
  }

  @Override
  public final DelayControl createRta()
  {
    return null;
  }

  @Override
  public final OptionSource createScope()
  {
    return null;
  }

  @Override
  public final int getChannelCount()
  {
    return ParamGroup.DEFAULT_BANDS.length;
  }

  private ChannelDecoder createDecoder()
  {
    return new ChannelDecoder(this);
  }

  /**
   * Default data width; ConfigScene, ExtendedScene, ModernScene and WideScene override it with 24,
   * 8, 16 and 16.
   */
  public int dataWidth()
  {
    return 16;
  };

  public Function2<ModuleParams, ChannelBuilder<?>> createSampleFactory()
  {
    return StringTable::new;
  }

  @Override
  public AbstractMixer createModel()
  {
    return createBusConfig();
  }

  @Override
  public final ListenerHub createSceneModel()
  {
    return createDecoder();
  }

}
