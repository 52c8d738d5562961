/*
 * Builds the parts of one channel's track. Each factory method returns a part only when hasChannel
 * holds for a given slot number, and otherwise returns null or an empty array. attach then
 * finishes the EffectProcessor made by createOutput: it moves over the tool bands, adds the bus
 * section, pre-send EQ, group toggle and "proc" order model, and may add a post-insert gain stage.
 * outputs carries the tool bands from building to attach and is replaced once per channel.
 * factories picks the dynamics catalogs.
 */
package blob.effectbuild;

import blob.base2.NonNullBinding;
import blob.effect7.IntControl;
import blob.ek.ChartScales;
import blob.dynamics5.BooleanArrayBuilder;
import blob.dynamics5.BusConfigSection;
import blob.dynamics5.ChainBuilder;
import blob.dynamics5.ChannelPanelBuilder;
import blob.dynamics5.CompactEqBandBuilder;
import blob.dynamics5.DelayUnitsControl;
import blob.dynamics5.EqBandBuilder;
import blob.dynamics5.FullEqBandBuilder;
import blob.dynamics5.InsertSectionBuilder;
import blob.dynamics5.ListParam;
import blob.dynamics5.TapStripBuilder;
import blob.dynamics5.UnityGainProcessor;
import blob.dynamics6.CatalogPair;
import blob.dynamics6.DynamicCompressor;
import blob.dynamics6.DynamicsBuilder;
import blob.dynamics6.ModuleFactory;
import blob.equalizer4.BandEditor;
import blob.equalizer4.Equalizer;
import blob.equalizer4.ParamGroup;
import blob.effectcore.EffectLabels;
import blob.effectcore.EffectProcessor;
import blob.effectcore.SlotTable;
import blob.equalizer2.EqModule;
import blob.equalizer2.PeqModule;
import blob.mapping2.Target2;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.InsertSlot;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.paths.EventRouter;
import blob.wingremote.ChannelPaths;
import blob.pipeline.ChannelBuilder;
import blob.sends.LevelSend;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.channelsends.ChannelEnabler;
import blob.channelsends.ChannelSendBuilder;
import blob.sessions.MixerSession;
import blob.od.ChoiceOption;
import blob.od.InvertedToggle;
import blob.track.Track;
import blob.util.ArrayUtils;
import blob.validation.Validator;

public final class EffectInstance extends ChannelBuilder<MixerSession>
{
  /**
   * Gives the parameter paths used below: the processing-order string, the post-insert width and
   * mode, and the mask flag suffix.
   */
  public final ChannelPaths controller;
  /**
   * first feeds the gate dynamics; second and current feed the dynamics module in createFilterC.
   */
  private final CatalogPair factories;
  /**
   * What the channel being built carries besides its processors: its tool bands (the EQ's tilt
   * tool), which attach hands to the built track; a new one for each channel.
   */
  public Outputs outputs = new Outputs();


  public EffectInstance(EffectFactory parent,Channel chan,SlotTable table,
    CatalogPair factories)
  {
    super(parent,chan,table);
    this.factories = factories;
    this.controller = new ChannelPaths(this);
  }


  @Override
  public final void applyOutput(int index,Track channel,Track[] outs)
  {
    // After the base wiring, every LevelSend on the channel's main mix gets a ChannelEnabler over
    // outs; other send kinds are skipped.
    super.applyOutput(index,channel,outs);
    SendSlot[] slots;
    slots = channel.mainMix.sends;
    for(SendSlot slot:slots)
      {
      if(slot instanceof LevelSend)
        new ChannelEnabler((LevelSend)slot,outs);
      }
  }


  @Override
  public final PreFilter createStyle()
  {
    if(hasChannel(1))
      return new ChainBuilder(this).build();
    return null;
  }


  @Override
  public final ChannelSettings createParams()
  {
    // The panel builder is told whether slot 3 applies to this channel.
    return new ChannelPanelBuilder(this,hasChannel(3)).build();
  }


  @Override
  public final SendGroupBuilder<?> createExtra()
  {
    return new ChannelSendBuilder(this);
  }


  @Override
  public final IntControl createFilterA()
  {
    // The gate uses a ".gatesc" sidechain tap strip and the first catalog of the pair.
    if(hasChannel(0))
      return new DynamicsBuilder(this,
        new TapStripBuilder(this,".gatesc"),factories.first).build();
    return null;
  }


  @Override
  public final Target2 createTarget()
  {
    return new EffectLabels(output);
  }


  @Override
  public final void attach(Track track)
  {
    EffectProcessor processor;
    Model override;
    Node2 ps;
    // The cast holds for tracks made by createOutput, which always returns an EffectProcessor.
    processor = (EffectProcessor)track;
    // The tool bands set while building this channel go to its track, and the next channel starts
    // with none.
    if(outputs.bands.getBands() != null)
      processor.host.addChild(outputs.bands,false);
    outputs = new Outputs();
    // extraData stays null when slot 4 does not apply.
    processor.extraData = isActive();
    DataModelNode env;
    if((env = createEnvelope()) != null)
      processor.host.addChild(env,false);
    PeqModule loop;
    if((loop = createLoop()) != null)
      processor.setPreSendEq(loop);
    if(processor.rawEq != null)
      processor.eq.applyTo(null);
    if(processor.groups != null)
      {
      Model<?> binding;
      binding = processor.mainMix.on;
      if(binding instanceof NonNullBinding)
        binding = ((NonNullBinding<?>)binding).getWrapped();
      ((InvertedToggle)binding).primaryToggle = processor.groups.enabled;
      }

    if(hasChannel(18))
      {
      // Slot 18 adds a string model at the proc path, defaulting to "IGED", and registers it with
      // lookup. It is stored on the host under "proc", the key EffectLabels reads to relabel its
      // items and meter taps. It is static, hidden and enabled.
      override = channelSet.adapterFactory.forString(
        controller.procPath(),"IGED",new Validator[0]);
      lookup.addHandler(override);
      ps = processor.host.setParam("proc",override);
      ps.category = 2;
      ps.setStatic().
        clearVisible().setEnabled(true);
      }

    // The post-insert gain stage is created only where the channel has its inserts (the
    // selection does not limit the session to chosen mixes) and slot 21 applies.
    if(!settings.valid)
      {
      // Slot 21 applies only to input channels, and inputs also get slots 13 and 14. So
      // createExtras gives them two inserts, and the index-1 insert read below is the post-insert
      // section.
      if(hasChannel(21))
        {
        UnityGainProcessor gain;
        gain = new UnityGainProcessor(output);
        // Width is a float at the post-insert width path, scaled by "aw".
        override = channelSet.adapterFactory.forFloatDefault(
          controller.postInsWidthPath(),
          clock.getScale("aw"));
        lookup.addHandler(override);
        gain.bindLevel(override);
        override = channelSet.adapterFactory.forString(
          controller.postInsModePath(),"FX",new Validator[0]);
        lookup.addHandler(override);
        // The mode string, defaulting to "FX", is offered as one of three choices scaled by "am".
        gain.bindPan(new ChoiceOption(
          override,new String[] { "FX","AUTO_X","AUTO_Y" },
          clock.getScale("am")));
        gain.setInput(output.getInserts()[1].processor);
        ps = gain.getProperties();
        ps.name = "AMM";
        ps.category = 23;
        // The stage is registered under the amm mix parameter key with name "AMM" and category 23.
        processor.host.addNode(gain,
          ParamKeys.MixParams.amm);
        }

      }

    }


  /** The tool bands of one channel, listed under "tools" on its track. */
  public static final class Outputs
  {
    public final Equalizer bands = new Equalizer();

    Outputs()
    {
      // Key and name are set once here, so each new Outputs starts as an empty "Tools" equalizer.
      bands.getProperties().key = "tools";
      bands.getProperties().name = "Tools";
    }
  }


  @Override
  public final Model<Boolean> createMaskFlag()
  {
    Model<Boolean> model;
    // Defaults to false at the controller's suffix path; it is registered with lookup like the
    // other path models.
    model = channelSet.adapterFactory.forBoolean(controller.getSuffix(),false);
    lookup.addHandler(model);
    return model;
  }


  private ListParam isActive()
  {
    if(hasChannel(4))
      return new ListParam(this);
    return null;
  }


  private DataModelNode createEnvelope()
  {
    if(!hasChannel(5))
      return null;
    return new BusConfigSection(this).build();
  }


  @Override
  public final DelaySettings createFilterI()
  {
    // Slots 16 and 17 both give the same DelayUnitsControl, so their order does not change the
    // result.
    if(hasChannel(16))
      return new DelayUnitsControl(this);
    if(hasChannel(17))
      return new DelayUnitsControl(this);
    return null;
  }


  @Override
  public final InsertSlot[] createExtras()
  {
    // Returns an empty array rather than null when slot 13 does not apply.
    if(!hasChannel(13))
      return new InsertSlot[0];
    InsertSlot[] slots = new InsertSlot[] {
      new InsertSectionBuilder(this).build() };
    // With slot 14, a post-insert section is appended, giving the pre section at index 0 and the
    // post section at index 1.
    if(hasChannel(14))
      {
      InsertSectionBuilder section;
      section = new InsertSectionBuilder(this);
      section.postInsert = true;
      slots = ArrayUtils.concat(slots,
        new InsertSlot[] { section.build() });
      }
    return slots;
  }


  @Override
  public final MuteDcaGroups createHeader()
  {
    if(hasChannel(4))
      return new BooleanArrayBuilder(this).build();
    return null;
  }


  private PeqModule createLoop()
  {
    if(hasChannel(15))
      return new PeqModule(this);
    return null;
  }


  @Override
  public final BandEditor createFilterF()
  {
    return null;
  }


  @Override
  public final ParamGroup createFilterH()
  {
    return null;
  }


  @Override
  public final IntControl createFilterE()
  {
    // The first matching slot wins, checked as 6, 8, 9, 7. Slot 6 is set for inputs, 8 or 9 for
    // aux depending on settings, and 7 for mix, main and matrix.
    if(hasChannel(6))
      return new EqModule(this,output,new EqBandBuilder(4),
        EqModule::createMachEq4Model);
    if(hasChannel(8))
      return new EqModule(this,output,new CompactEqBandBuilder(2),
        null);
    if(hasChannel(9))
      return new EqModule(this,output,new CompactEqBandBuilder(4),
        EqModule::createDefaultModel);
    if(hasChannel(7))
      return new EqModule(this,output,new FullEqBandBuilder(),
        EqModule::createPia560Model);
    return null;
  }


  @Override
  public final GateModule createFilterB()
  {
    return null;
  }


  @Override
  public final IntControl createFilterC()
  {
    // Inputs (slot 10) use the second catalog. Aux under "dg" (22) uses a multi-bus strip with the
    // current catalog. Aux under "auxPeq2" (12) gets a plain compressor. Mix, main and matrix (11)
    // use a multi-bus strip with the second catalog.
    if(hasChannel(10))
      return new ModuleFactory(this,
        new TapStripBuilder(this,".dynsc"),factories.second).build();
    if(hasChannel(22))
      {
      TapStripBuilder strip;
      strip = new TapStripBuilder(this,".dynsc");
      strip.multiBus = true;
      return new ModuleFactory(this,strip,factories.current).build();
      }

    if(hasChannel(12))
      return new DynamicCompressor(this,output);
    if(hasChannel(11))
      {
      TapStripBuilder strip;
      strip = new TapStripBuilder(this,".dynsc");
      strip.multiBus = true;
      return new ModuleFactory(this,strip,factories.second).build();
      }
    return null;
  }


  @Override
  public final Track createOutput()
  {
    // Channels in group 8 get a processor whose isAuxiliary returns true; all others return false.
    if(channel.group == 8)
      return
        new EffectProcessor(
          channelSet.session.getEventBus()) {@Override
            public final boolean isAuxiliary()
            {
            return true;
            }

          };
    return new EffectProcessor(channelSet.session.getEventBus());
  }


  @Override
  public final DynamicsSettings createFilterD()
  {
    return null;
  }
}
