/*
 * Per-channel view that puts together a channel's sections. Most create methods test one feature
 * number with hasChannel. They return the section built by a builder given this module, or null
 * when the feature is missing; extras return an empty array instead. The handler is resolved once
 * in the constructor, and every builder reads its parameter paths from it. attach adds a mix-mode
 * control to mix channels and a processor slot to advanced channels with feature 13. The footer
 * and direct out are always null.
 */
package blob.compressor3;

import blob.adapter2.DataAdapter;
import blob.pipeline.ChannelBuilder;
import blob.quconfig.Qu5Config;
import blob.effect7.IntControl;
import blob.extras.InsertBuilder;
import blob.extras.SecondaryDynamicsBuilder;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.filter.FilterSection;
import blob.meters.MeterSectionBuilder;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.InsertSlot;
import blob.mixer13.KeySection;
import blob.mixer13.BusRouter;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.MeterSection;
import blob.mixer13.OutputSection;
import blob.mixer13.ParamKeys;
import blob.mixer13.SignalGroupSink;
import blob.mixer14.Channel;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.nodes.ProcessorNode;
import blob.output.OutputParams;
import blob.output.OutputSectionBuilder;
import blob.params.ParamSet;
import blob.preset2.ChannelLabels;
import blob.routing.DirectOutSection;
import blob.routing.SendSection;
import blob.routing17.RouteKey;
import blob.routing17.Routable;
import blob.sections.FilterSectionBuilder;
import blob.sections.GateSectionBuilder;
import blob.sections.InputSectionBuilder;
import blob.sections.KeySectionBuilder;
import blob.sections.MixModeNodeBuilder;
import blob.sections.SendSectionBuilder;
import blob.mixer.session.ProjectSession;
import blob.slots.SlotBuilder;
import blob.track.Track;
import blob.track.Slot;
import blob.util.Supplier;
import blob.view2.BaseView;

public final class CompressorModule extends BaseView<ProjectSession, ParamSet> {
   public CompressorModule(CompressorFactory factory, Channel channel, CompressorLayout layout, Supplier.Function2<ParamSet, ChannelBuilder<?>> resolver) {
      super(factory, channel, layout);
      // The handler is resolved from this module after the base constructor has run. The section
      // builders reach it through this.handler, so it must be set before any create method is
      // called.
      this.handler = resolver.get(this);
   }

   @Override
   public final Slot createConfig() {
      Slot info;
      (info = super.createConfig()).label = this.label;
      return info;
   }

   @Override
   public final void attach(Track target) {
      super.attach(target);
      if (this.channel == this.ownerData.mixType) {
         OutputParams output;
         (output = this.outputSection).mixMode = DataAdapter.of(Boolean.TRUE);
         output.setParam("mm", output.mixMode).name = "Mix Mode";
         output.mixMode.addListener((DataListener) output);
         DataModelNode mixModeNode;
         // The mix-mode builder may return null, and the node is added to the target's host only
         // when it does not.
         if ((mixModeNode = (new MixModeNodeBuilder(this)).build()) != null) {
            target.host.addChild(mixModeNode, false);
         }
      }

      // Feature 13 is given to input channels only. The slot is tagged with processor id 23 and
      // placed as unassigned.
      if (this.advanced && this.hasChannel(13)) {
         ProcessorNode.Entry slot;
         (slot = (new SlotBuilder(this, this.handler)).build()).getProperties().processorId = 23;
         this.output.host.addNode(slot, ParamKeys.Placement.unassigned);
      }

   }

   @Override
   public final InsertSlot[] createExtras() {
      if (!this.hasChannel(7)) {
         // Callers get an empty array rather than null when the channel has no insert.
         return new InsertSlot[0];
      } else {
         return new InsertSlot[]{(new InsertBuilder(this)).build()};
      }
   }

   /**
    * An input channel (feature 1) also takes its source: the input by its index and its group
    * (ProjectSession's input groups: 1 the local inputs, 2 the extended ones), which the session's
    * level view reads its head amp by. The channel starts on its own local input.
    */
   @Override
   protected final ChannelSettings createParams() {
      ChannelSettings settings = super.createParams();
      if (this.hasChannel(1)) {
         // The index defaults to this view's sequence number and the group to 1. Both are
         // registered with the lookup like the other handler models.
         Model<Integer> index = this.params.forInt(this.handler.getSourceIndex(), this.sequence);
         this.lookup.addHandler(index);
         Model<Integer> group = this.params.forInt(this.handler.getSourceGroup(), 1);
         this.lookup.addHandler(group);
         settings.setSources(new SignalGroupSink[]{new SignalGroupSink("", new Routable[]{new RouteKey(index, group, "")})});
      }
      return settings;
   }

   @Override
   public final MuteDcaGroups createHeader() {
      // Input channels (feature 1) get the extended header.
      ViewInputBuilder builder = new ViewInputBuilder(this, this.getSource(), 2);
      if (this.hasChannel(1)) {
         builder.extended = true;
      }

      return builder.build();
   }

   @Override
   public final GateModule createFilterB() {
      if (!this.hasChannel(0)) {
         return null;
      } else {
         GateSectionBuilder builder;
         (builder = new GateSectionBuilder<>(this)).rangeEnabled = true;
         builder.holdEnabled = true;
         builder.keyEnabled = true;
         return builder.build();
      }
   }

   @Override
   public final FilterSection<?> createFilter() {
      // This method never returns null; every channel gets a filter section. Features 5, 12 and 6
      // switch on low cut, the extended mode and high cut. A mix channel has all three, an input
      // channel has low and high cut, and a main channel has only the extended mode.
      FilterSectionBuilder builder = new FilterSectionBuilder(this);
      if (this.hasChannel(5)) {
         builder.enableLowCut();
      }

      if (this.hasChannel(12)) {
         builder.extended = true;
      }

      if (this.hasChannel(6)) {
         builder.enableHighCut();
      }

      return builder;
   }

   @Override
   public final MeterSection createMeter() {
      return this.hasChannel(2) ? (new MeterSectionBuilder<>(this)).build() : null;
   }

   @Override
   public final IntControl createFilterC() {
      // Feature 4 also enables the EQ in createFilterF, so a channel gets both the compressor and
      // the EQ or neither.
      return this.hasChannel(4) ? (new CompressorBuilder(this)).build() : null;
   }

   @Override
   public final BusRouter createFooter() {
      return null;
   }

   @Override
   public final SendSection createSends() {
      return this.hasChannel(3) ? (new SendSectionBuilder(this)).build() : null;
   }

   @Override
   public final IntControl createSecondaryDynamics() {
      return this.hasChannel(11) ? (new SecondaryDynamicsBuilder(this)).build() : null;
   }

   @Override
   public final DirectOutSection createDirectOut() {
      return null;
   }

   @Override
   public final KeySection createKey() {
      // Feature 8 is checked first. The layout gives 8 to input and aux channels and 9 to mix,
      // main and matrix channels, so no channel type has both and none falls back to the bus key
      // by accident.
      if (this.hasChannel(8)) {
         return (new KeySectionBuilder(this, keyTypes.channelKey)).build();
      } else {
         return this.hasChannel(9) ? (new KeySectionBuilder(this, keyTypes.busKey)).build() : null;
      }
   }

   @Override
   public final OutputSection createOutputSection() {
      // The channel set's model is cast to the config type to read its meter layout rows. A model
      // of any other type would throw ClassCastException.
      return this.hasChannel(10) ? (new OutputSectionBuilder(this, ((Qu5Config) this.channelSet.model).meterLayout.rows, this.channelSet.model.totalWidth())).build() : null;
   }

   @Override
   public final Model<Boolean> createMaskFlag() {
      // The flag defaults to false and is registered with the lookup like the other handler-backed
      // models.
      Model model = this.channelSet.adapterFactory.forBoolean(this.handler.getEnabled(), false);
      this.lookup.addHandler(model);
      return model;
   }

   /**
    * The delay of the channels with sends (feature 3), whose scene records carry it
    * (preset2.PresetWriter): the inputs (feature 0) on the short delay scale, the others on the
    * long one.
    */
   @Override
   protected final DelaySettings createFilterI() {
      if (!this.hasChannel(3)) {
         return null;
      }
      DelaySettings delay = new DelaySettings();
      Model<Boolean> on = this.params.forBoolean(this.handler.getDelayOn(), false);
      this.lookup.addHandler(on);
      delay.setOn(on);
      // The scale depends on feature 0. An aux channel has features 3 and 0 and gets the short
      // scale, while a mix channel has 3 but not 0 and gets the long scale. The time starts at 0.
      Model<Float> time = this.params.forFloat(this.handler.getDelayTime(), 0.0F, this.hasChannel(0) ? this.clock.delayTime : this.clock.longDelayScale);
      this.lookup.addHandler(time);
      delay.setTime(time);
      return delay;
   }

   @Override
   public final int getVariant() {
      return this.handler.getVariant();
   }

   /** The four-band parametric EQ of the channels with dynamics (feature 4). */
   @Override
   protected final BandEditor createFilterF() {
      return this.hasChannel(4) ? (new EqBuilder(this)).build() : null;
   }

   /**
    * The channel's parametric EQ on the Qu's own channel keys (preset2.ChannelLabels): each band's
    * gain, frequency, Q and type (1280 to 1283 by band, in the order the console's scene record
    * holds them) and the EQ switch (1284); the first and last band choose their type (the
    * session's "pB1Type" and "pB4Type").
    */
   static final class EqBuilder extends AbstractModule<BandEditor, CompressorModule> {
      EqBuilder(CompressorModule view) {
         super(view);
      }

      @Override
      public final BandEditor build() {
         ChannelLabels keys = new ChannelLabels(factory);
         BandEditor editor = new BandEditor(io.curve);
         editor.setEnabled(boolParam(keys.path1284(), false));
         BandNode[] bands = new BandNode[4];
         for (int i = 0; i < bands.length; i++) {
            BandNode band = new BandNode(i, editor);
            band.setGain(floatParam(keys.path1280For(i, 0), io.eqGain));
            band.setFreq(floatParam(keys.path1281For(i, 0), io.freqScale));
            band.setQ(floatParam(keys.path1282For(i, 0), io.qValue));
            // Only band 0 and band 3 get a type control, and they read the "pB1Type" and "pB4Type"
            // scales; the two middle bands have none.
            if (i == 0 || i == bands.length - 1) {
               band.setType(intParam(keys.path1283For(i, 0), 0, io.getScale(i == 0 ? "pB1Type" : "pB4Type")));
            }
            bands[i] = band;
         }
         editor.setBands(bands);
         editor.applyTo(null);
         return editor;
      }
   }
}
