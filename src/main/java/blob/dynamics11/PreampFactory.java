/*
 * Builds the "preModel" node (category 2, named "Preamp Model"), which holds the preamp's on
 * switch, model, level, fine and mode plus the s1, s2 and hfl parameters. Each is labelled from
 * the LabelTable and scaled from io. Params made with new IntegerParam are registered explicitly,
 * the model defaults to 2, and mode is read and written through GainConverter.
 */
package blob.dynamics11;

import blob.adapter.DelegatingModel;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.nodes2.Node2;
import blob.params7.IntegerParam;
import blob.channels3.ChannelPlugin;
import blob.sidechain3.PreampBuilder;
import blob.param2.LabelTable;

public final class PreampFactory extends AbstractModule<DataModelNode, ChannelPlugin> {
   
   private final LabelTable labels;
   
   public PreampFactory(ChannelPlugin channelPlugin, LabelTable labels) {
      super(channelPlugin);
      this.labels = labels;
   }
   
   public final DataModelNode build() {
      DataModelNode dmn = new DataModelNode();
      Node2 info = dmn.getProperties();
      info.key = "preModel";
      info.category = 2;
      info.name = "Preamp Model";
      dmn.setParam(ParamKeys.on, boolParam(this.labels.onId(), false));
      IntegerParam mdModel = new IntegerParam(this.registry, this.labels.modelId(), 2,
            io.getScale("pm"));
      registry.addHandler(mdModel);
      dmn.setParam(ParamKeys.model, mdModel);
      dmn.setParam(ParamKeys.level, floatParam(this.labels.tubeStageId(),
            io.getScale("preampTubeStage")));
      dmn.setParam(PreampBuilder.fine,
            floatParam(this.labels.fineId(), io.getScale("preampFine")));
      // The int param from createIntParam is published only wrapped in the converter, so callers
      // see step values, not raw ones.
      dmn.setParam(PreampBuilder.mode,
            new GainConverter(createIntParam(this.labels.modeId(), 0,
                  io.getScale("preampMode"))));
      IntegerParam dsp1 = new IntegerParam(this.registry, this.labels.s1tId(), 0,
            io.getScale("ds1t"));
      registry.addHandler(dsp1);
      dmn.setParam("s1t", dsp1);
      dmn.setParam("s1h",
            floatParam(this.labels.s1hId(), io.getScale("ds1h")));
      IntegerParam dsp2 = new IntegerParam(this.registry, this.labels.s2tId(), 0,
            io.getScale("ds2t"));
      registry.addHandler(dsp2);
      dmn.setParam("s2t", dsp2);
      dmn.setParam("s2b",
            floatParam(this.labels.s2bId(), io.getScale("ds2b")));
      dmn.setParam("s2h", boolParam(this.labels.s2hId(), false));
      dmn.setParam("hfl",
            floatParam(this.labels.hflId(), io.getScale("dshl")));
      return dmn;
   }
   
   /**
    * Converts between the source's raw integers and step counts: toSource encodes and fromSource
    * decodes. For example, 3 becomes 0x8000 + 48 = 32816 and decodes back to 3, and -2 becomes
    * 32736.
    */
   static final class GainConverter extends DelegatingModel {
      
      public GainConverter(Model<Integer> p) {
         super(p);
      }
      
      // source values are steps of 16 around 0x8000
      private static Integer encode(Integer value) {
         // The shift multiplies by 16; a null value throws NullPointerException on unboxing.
         return 0x8000 + (value << 4);
      }
      
      private static Integer decode(Integer value) {
         // Integer division truncates toward zero, so a raw value between steps rounds toward
         // 0x8000: 0x8000 - 20 decodes to -1.
         return (value - 0x8000) / 16;
      }
      
      @Override
      public final Object fromSource(Object value) {
         return decode((Integer) value);
      }
      
      @Override
      public final Object toSource(Object value) {
         return encode((Integer) value);
      }
   }
   
}
