/*
 * Builds the sections of one mixer channel; each create hook returns a section or null, depending
 * on hasChannel checks with feature numbers that also appear in RoutingTable. attach adds a
 * limiter, bus configuration, RTA switches and a stereo link to the host track. After the base
 * output setup, applyOutput makes the main pan and each send pan switch to a width model under a
 * combined link condition. Feature 6 governs both the limiter in attach and the compressor in
 * createFilterC.
 */
package blob.processors3;

import blob.base2.BooleanCombinators;
import blob.base2.FloatRangeConverter;
import blob.slmixer.MixerDevice;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.effect7.IntControl;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.panels3.BindingPanel;
import blob.panels3.BusConfigListener;
import blob.panels3.ChannelPanel;
import blob.panels3.CompressorParamsBuilder;
import blob.panels3.DynamicsFactory;
import blob.panels3.EqualizerEffectFactory;
import blob.panels3.ExpanderPanel;
import blob.panels3.InputPanel;
import blob.panels3.LimiterPanel;
import blob.panels3.SendsPanel;
import blob.panels3.StereoLinkPanel;
import blob.pipeline.ChannelBuilder;
import blob.routing11.RoutingPaths;
import blob.rta3.RtaSourceSelector;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.derived.SwitchedValue;
import blob.track.Track;

import java.util.Arrays;

public final class CompressorProcessor extends ChannelBuilder<MixerDevice> {

   /**
    * Path source for the parameters this builder and its panels create, constructed with this
    * processor.
    */
   public final RoutingPaths paths = new RoutingPaths(this);
   
   public CompressorProcessor(CompressorFactory compressorFactory, Channel channel, RoutingTable routingTable) {
      super(compressorFactory, channel, routingTable);
   }

   @Override
   public final Model<Boolean> createMaskFlag() {
      if (!hasChannel(3)) return null;
      Model flag = channelSet.adapterFactory.forBoolean(paths.curveTo(), false);
      this.lookup.addHandler(flag);
      return flag;
   }

   @Override
   public final void attach(Track host) {
      super.attach(host);
      // The limiter is added to output.host under ParamKeys.limiter, separately from the
      // compressor that createFilterC builds for the same feature.
      if(hasChannel(6)) {
         LimiterPanel limiterPanel = new LimiterPanel(this);
         DynamicsSettings limiter = limiterPanel.build();
         this.output.host.addNode(limiter, ParamKeys.limiter);
      }
      if(hasChannel(5)) {
         addBusConfig(host);
      }
      // Both RTA switches start false and are registered with lookup. They are then set on
      // host.host, where their bound sources are disabled.
      if(hasChannel(22)) {
         Model rtaActive = this.channelSet.adapterFactory.forBoolean(this.paths.rtaActivePath(), false);
         this.lookup.addHandler(rtaActive);
         host.host.setParam(RtaSourceSelector.RTA_ACTIVE, rtaActive).asSource().asBound().setEnabled(false);
         Model rtaPre = this.channelSet.adapterFactory.forBoolean(this.paths.rtaPrePath(), false);
         this.lookup.addHandler(rtaPre);
         host.host.setParam(RtaSourceSelector.RTA_PRE, rtaPre).asSource().asBound().setEnabled(false);
      }
      
      if(hasChannel(20)) {
         StereoLinkPanel linkPanel = new StereoLinkPanel(this);
         host.setLink(linkPanel.build());
      }
   }

   @Override
   public final void applyOutput(int index, Track host, Track[] stereoChannels) {
      super.applyOutput(index, host, stereoChannels);
      Model width;
      // Runs only when the main mix has a pan model and a width binding; otherwise the main pan
      // and every send pan stay as they are.
      if(host.mainMix.pan != null && (width = host.mainMix.getBinding("width")) != null) {
         Model pan = host.link.enabled;
         Model linkPan = host.link.getBinding("linkPan");
         // while pan is linked, the width controls take over
         BooleanCombinators.BooleanListBinding panLinked = new BooleanCombinators.BooleanListBinding(Arrays.asList(pan, linkPan));
         // The existing pan stays the primary source of the switched value.
         SwitchedValue<Float> mix = new SwitchedValue<>(host.mainMix.pan);
         mix.setSecondary(panLinked, width);
         host.mainMix.setPan(mix);
         // All slots share the same panLinked condition object, and slots without a width binding
         // keep their plain pan.
         for(SendSlot slot : host.mainMix.sends) {
            Model slotWidth;
            if((slotWidth = slot.getBinding("width")) != null) {                  
               SwitchedValue<Float> slotPan = new SwitchedValue<>(slot.pan);
               // Like the main mix, the send slots register width as the secondary source under
               // the same link condition.
               slotPan.setSecondary(panLinked, slotWidth);
               slot.setPan(slotPan);
            }
         }
      }

   }

   /**
    * Adds a "Bus config" child to host.host with two float parameters. Each starts at 0.0F with a
    * null scale, is registered with lookup, and is then converted through a clock scale ("mixMode"
    * or "gSTap").
    */
   private void addBusConfig(Track host) {
      Model clockedBinding = this.channelSet.adapterFactory.forFloat(this.paths.busModePath(), 0.0F, null);
      this.lookup.addHandler(clockedBinding);
      FloatRangeConverter busMode = new FloatRangeConverter(clockedBinding, clock.getScale("mixMode"));
      BusConfigListener cfg = new BusConfigListener(host, this.channelSet, busMode);
      Node2 properties = cfg.getProperties();
      // The key "busCfg" and category 2 are set on the listener's properties node before the node
      // is added.
      properties.key = "busCfg";
      properties.category = 2;
      properties.name = "Bus config";
      cfg.setParam(ParamKeys.mode, busMode);
      Model auxPreBinding = this.channelSet.adapterFactory.forFloat(this.paths.auxPreModePath(), 0.0F, null);
      this.lookup.addHandler(auxPreBinding);
      Model tap = new FloatRangeConverter(auxPreBinding, clock.getScale("gSTap"));
      cfg.setParam(ParamKeys.RoutingParams.tap, tap);
      host.host.addChild(cfg, false);
   }

   @Override
   public final ChannelSettings createParams() {
      // The input panel builds from the description that describe() supplies.
      InputPanel inputPanel = new InputPanel(this, this.describe());
      return inputPanel.build();
   }

   @Override
   public final PreFilter createStyle() {
      // A dynamics style exists only for feature 7 or 23; RoutingTable assigns 7 to input channels
      // and 23 to mix channels.
      if(!hasChannel(7) && !hasChannel(23)) return null;
      DynamicsFactory dynamicsFactory = new DynamicsFactory(this);
      return dynamicsFactory.createDynamics();
   }

   @Override
   public final SendGroupBuilder<?> createExtra() {
      return new ChannelPanel(this);
   }

   @Override
   public final GateModule createFilterB() {
      // The expander exists only with feature 4, which RoutingTable assigns to input channels
      // only.
      return !hasChannel(4)?null:new ExpanderPanel(this).build();
   }

   @Override
   public final DynamicsSettings createFilterD() {
      return null;
   }

   @Override
   public final IntControl createFilterC() {
      // The compressor exists only with feature 6, and each call makes a new
      // CompressorParamsBuilder.
      if(!hasChannel(6)) return null;
      CompressorParamsBuilder builder = new CompressorParamsBuilder(this);
      return builder.create();
   }

   @Override
   public final BandEditor createFilterF() {
      return null;
   }

   @Override
   public final IntControl createFilterE() {
      if(!hasChannel(2)) return null;
      EqualizerEffectFactory eqFactory = new EqualizerEffectFactory(this);
      // Feature 13 raises the band count to 6; otherwise EqualizerEffectFactory keeps its own
      // count.
      if(hasChannel(13)) {
         eqFactory.bandCount = 6;
      }
      return eqFactory.createEffect();
   }

   @Override
   public final ParamGroup createFilterH() {
      return null;
   }

   @Override
   public final DelaySettings createFilterI() {
      // Feature 8 is checked first, so a channel with both uses delayTime. In RoutingTable, 8
      // covers inputs and 9 covers mixes, groups and mains.
      if(hasChannel(8)) return new BindingPanel(this, clock.delayTime).build();
      if(hasChannel(9)) return new BindingPanel(this, clock.longDelayScale).build();
      return null;
   }

   @Override
   public final MuteDcaGroups createHeader() {
      boolean hasFeature19 = this.hasChannel(19);
      boolean hasFeature16 = this.hasChannel(16);
      // Returns null unless feature 19 or 16 is present, and both flags are passed to SendsPanel.
      if(!hasFeature19 && !hasFeature16) return null;
      SendsPanel panel = new SendsPanel(this, hasFeature19, hasFeature16);
      return panel.build();
   }

}
