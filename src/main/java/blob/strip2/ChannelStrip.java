/*
 * Channel-strip parameter node for one track that rebuilds its child parameters whenever the mode
 * or category model changes. The factory must assign modeParam, categoryParam and floatParams
 * before calling bindListeners, which attaches the listeners that drive every rebuild. Each
 * rebuild is posted to the track's host, first attaching or detaching the gate, dynamics and eq
 * effects captured at construction and then regenerating the children for the current category.
 * lastMode and lastCategory remember what the last rebuild saw, so repeated notifications with
 * unchanged values do nothing.
 */
package blob.strip2;

import blob.ek.DelegatingConverter;
import blob.ek.LinearAxis;
import blob.base2.DelegatingBinding;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effect7.BaseEffect;
import blob.effect7.LevelsEffect;
import blob.nodes2.Node2;
import blob.mixer34.DataModelNode;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.track.Track;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

public final class ChannelStrip extends DataModelNode {

   public final BaseEffect gateParam;
   public final LevelsEffect channelParam;
   public final BaseEffect compParam;
   final Track ctx;

   /**
    * Gain models filled by the factory; addParam indexes 0 to 2, so at least three must exist.
    */
   public final List<Model<Float>> floatParams = new ArrayList<>();
   /**
    * Holds mode values 59 to 91 that match the third TextChoice argument in buildTypeOptions.
    */
   Model<Integer> modeParam;
   // Mode and category seen by the last rebuild
   private int lastMode;
   private int lastCategory;

   Model<Integer> categoryParam;

   /**
    * Captures the track's current effects; refreshOnChange later reattaches these same instances.
    */
   public ChannelStrip(Track ctx) {

      this.ctx = ctx;
      this.compParam = ctx.getDynamics();
      this.gateParam = ctx.getGate();
      this.channelParam = ctx.eq;
   }

   /** The strip's node as the effect headers bind it (mixer5.QuickChannel): the strip itself. */
   public final DataModelNode getRootNode() {
      return this;
   }

   /**
    * Dereferences modeParam and categoryParam, so calling this before the factory sets them throws
    * a NullPointerException.
    */
   public final void bindListeners() {

      modeParam.addListener((value, source) -> {
         refreshOnChange();
      });

      categoryParam.addListener((value, source) -> {
         refreshOnChange();
      });

      Node2 typeItem = setParam(ParamKeys.type, categoryParam);
      typeItem.order = 29;
      typeItem.setStatic();

      for (int i = 0; i < floatParams.size(); i++) {
         // Each gain parameter gets a no-op listener
         floatParams.get(i).addListener((value, source) -> {
         });
      }
   }

   /**
    * Stores category + 59 into modeParam and type into categoryParam; applyPreset(1, 2) gives mode
    * 61 and category 1, the "Tom" choice.
    */
   public final void applyPreset(int type, int category) {

      ctx.host.post(() -> {
         modeParam.setValue(category + 59, null);
         categoryParam.setValue(type, null);
      });
   }

   /**
    * Categories 0 and 6, and any value not listed, return an empty string.
    */
   public final String getCategoryName() {

      switch (categoryParam.getValue()) {
      case 1:
         return "Drums / Percussion";
      case 2:
      case 3:
         return "Keys / Synth";
      case 4:
      case 5:
         return "Wind / Brass";
      case 7:
         return "Tone Shaper";
      case 8:
      case 9:
      case 10:
         return "Guitar";
      case 11:
         return "Vocal";
      case 12:
      case 13:
         return "Bass";
      case 14:
         return "EasyEQ";
      default:
         return "";
      }
   }

   /**
    * Returns null for categories without a list (0, 14 and anything unlisted); rebuildParams calls
    * this only for listed ones.
    */
   private static ChoiceScale buildTypeOptions(int category) {

      if (category == 1) {
         return new ChoiceScale("Type", new TextChoice[] { new TextChoice("Kick", 0, 59), new TextChoice("Snare", 1, 60), new TextChoice("Tom", 2, 61), new TextChoice("Overhead", 3, 62), new TextChoice("Acoustic Perc.", 4, 63), new TextChoice("Electric Perc.", 5, 64) });
      }
      if (category == 2 || category == 3) {
         return new ChoiceScale("Type", new TextChoice[] { new TextChoice("Piano / Keys", 0, 65), new TextChoice("Synth / Pads", 1, 66) });
      }
      if (category == 4 || category == 5) {
         return new ChoiceScale("Type", new TextChoice[] { new TextChoice("Woodwind", 0, 67), new TextChoice("Brass", 1, 68) });
      }
      if (category == 6) {
         return new ChoiceScale("Type", new TextChoice[] { new TextChoice("Strings", 0, 69) });
      }
      if (category == 7) {
         return new ChoiceScale("Type", new TextChoice[] { new TextChoice("Tilts", 0, 70), new TextChoice("Contour", 1, 71) });
      }
      if (category == 12 || category == 13) {
         return new ChoiceScale("Type", new TextChoice[] { new TextChoice("Clean", 0, 86), new TextChoice("Rock", 1, 87), new TextChoice("Acoustic", 2, 88), new TextChoice("Slap", 3, 89), new TextChoice("Funk", 4, 90), new TextChoice("Jazz", 5, 91) });
      }
      if (category == 11) {
         return new ChoiceScale("Type", new TextChoice[] { new TextChoice("Hi Pitch", 0, 78), new TextChoice("Lo Pitch", 1, 79), new TextChoice("Speech", 2, 80), new TextChoice("Choir", 3, 81), new TextChoice("Lectern", 4, 82), new TextChoice("Lapel", 5, 83), new TextChoice("Broadcast", 6, 84), new TextChoice("Ess", 7, 85) });
      }
      if (category == 8 || category == 9 || category == 10) {
         return new ChoiceScale("Type", new TextChoice[] { new TextChoice("Clean", 0, 72), new TextChoice("Funk", 1, 73), new TextChoice("Rhythm", 2, 74), new TextChoice("Lead", 3, 75), new TextChoice("Acoustic", 4, 76), new TextChoice("Nylon", 5, 77) });
      }
      return null;
   }

   private void addParam(String key, String label, int gainIdx) {

      // The cast needs the model's info to be a LinearAxis, as the factory binds it; the label is
      // written into that shared axis, so it persists.
      Model<Float> p = floatParams.get(gainIdx);
      ((LinearAxis) p.getInfo()).unit = label;
      setParam(key, p);
   }

   /**
    * Always shows gain 0, wrapped so a scale built from its axis overrides the displayed
    * descriptor.
    */
   private void addParam(String key, String label, Supplier.Function2<BaseScale, BaseScale> scaleFn) {

      Model<Float> p = floatParams.get(0);
      ((LinearAxis) p.getInfo()).unit = label;
      setParam(key, new DelegatingBinding.OverrideDescriptorBinding(p, scaleFn.get(p.getInfo())));
   }

   /**
    * In category 0, nothing happens if dynamics are already attached; otherwise the effects are
    * installed and the strip rebuilt without the change check.
    */
   private void refreshOnChange() {

      ctx.host.post(() -> {
         // Category 0 installs the strip's effects on the bus
         if (categoryParam.getValue() == 0) {
            if (ctx.getDynamics() != null)
               return;
            ctx.setEq(channelParam);
            ctx.setDynamics(compParam);
            ctx.setGate(gateParam);
            lastMode = modeParam.getValue();
            lastCategory = categoryParam.getValue();
            rebuildParams();
            sync();
            return;
         }

         // Any other category removes them again
         if (ctx.getDynamics() != null) {
            ctx.setEq((LevelsEffect) null);
            ctx.setDynamics((BaseEffect) null);
            ctx.setGate((BaseEffect) null);
         }

         // Skips the rebuild if neither value changed since the last one, for example when both
         // listeners fire for a single preset.
         if (lastMode == modeParam.getValue() && lastCategory == categoryParam.getValue())
            return;
         lastMode = modeParam.getValue();
         lastCategory = categoryParam.getValue();
         rebuildParams();
         sync();
      });
   }

   /**
    * Removes all but the first parameter and adds the ones of the current category.
    */
   private void rebuildParams() {

      // The loop ends only because each removeChild shrinks the list that getChildren returned.
      List items = getChildren();
      while (items.size() > 1) {
         removeChild(((Node2) items.get(items.size() - 1)).getKey(), false);
      }
      // Category 0 matches no branch below, so only the first child remains.
      final int cat = categoryParam.getValue();

      // EasyEQ: three bands, high-pass and compressor
      if (cat == 14) {
         addParam("low", "Low", 0);
         addParam("mid", "Mid", 1);
         addParam("high", "High", 2);
         setParam("hpf", ctx.preamp.filters[0].getEnabled());
         setParam("comp", compParam.getEnabled());
         return;
      }

      // Bass: mode + sub / mid / detail + compressor
      if (cat == 12 || cat == 13) {
         ChoiceScale tv = buildTypeOptions(cat);
         // Gets the same order, 29, as the static type item.
         setParam("mode", new DelegatingBinding.OverrideDescriptorBinding(modeParam, tv)).order = 29;
         addParam("low", "Sub", 0);
         addParam("mid", "Mid", 1);
         addParam("high", "Detail", 2);
         setParam("comp", compParam.getEnabled());
         return;
      }

      // Vocal and guitar: mode + three bands + compressor
      if (cat == 11 || cat == 8 || cat == 9 || cat == 10) {
         ChoiceScale tv = buildTypeOptions(cat);
         setParam("mode", new DelegatingBinding.OverrideDescriptorBinding(modeParam, tv)).order = 29;
         addParam("low", "Low", 0);
         addParam("mid", "Mid", 1);
         addParam("high", "High", 2);
         setParam("comp", compParam.getEnabled());
         return;
      }

      // Keys, wind and strings: mode + style + compressor
      if (cat == 6 || cat == 4 || cat == 5 || cat == 2 || cat == 3) {
         ChoiceScale tv = buildTypeOptions(cat);
         setParam("mode", new DelegatingBinding.OverrideDescriptorBinding(modeParam, tv)).order = 29;
         addParam("weight", "Style", s -> new LabelMapper(s, new String[] { "Dark", "Smooth", "Full", "Clear", "Bright" }));
         setParam("comp", compParam.getEnabled());
         return;
      }

      // Drums: mode + style + gate + compressor
      if (cat == 1) {
         ChoiceScale tv = buildTypeOptions(cat);
         setParam("mode", new DelegatingBinding.OverrideDescriptorBinding(modeParam, tv)).order = 29;
         addParam("weight", "Style", s -> new LabelMapper(s, new String[] { "Warm", "Punchy", "Scooped", "Attack", "Click" }));
         setParam("gate", gateParam.getEnabled());
         setParam("comp", compParam.getEnabled());
         return;
      }

      // Tone shaper: mode + weight + compressor; the weight labels depend on the mode
      if (cat == 7) {
         ChoiceScale tv = buildTypeOptions(cat);
         setParam("mode", new DelegatingBinding.OverrideDescriptorBinding(modeParam, tv)).order = 29;
         // Mode 70 is "Tilts" and gets five labels; any other value, such as 71 "Contour", gets
         // three.
         if (modeParam.getValue() == 70) {
            addParam("weight", "Weight", s -> new LabelMapper(s, new String[] { "Low+", "Low", "Flat", "High", "High+" }));
         } else {
            addParam("weight", "Weight", s -> new LabelMapper(s, new String[] { "-", "0", "+" }));
         }
         setParam("comp", compParam.getEnabled());
         return;
      }
   }

   /**
    * Shows a slider value as one of the labels, spaced evenly over 0..1.
    */
   static final class LabelMapper extends DelegatingConverter {
      private final String[] labels;
      private final float step;

      LabelMapper(BaseScale s, String[] labels) {

         super(s);
         this.labels = labels;
         // With five labels the step is 1/4 = 0.25.
         step = 1f / (labels.length - 1);
      }

      @Override
      public final String formatValue(float value) {

         // The first threshold sits half a step up, then each later one a full step further; with
         // five labels they are 0.125, 0.375, 0.625, 0.875 and 1.125, so 0.5 picks the third
         // label.
         float threshold = 0f;
         for (int i = 0; i < labels.length; i++) {
            if (i == 0) threshold += step * 0.5f;
            else threshold += step;
            if (value < threshold) return labels[i];
         }
         // Reached only when the value reaches the final threshold.
         return labels[labels.length - 1];
      }
   }
}
