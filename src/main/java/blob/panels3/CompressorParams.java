/*
 * Switches a track's dynamics section between compressor emulations chosen by an integer model.
 * The builder fills the package-level parameter models and defaultProcessor, then calls
 * configureIntSource, registers this node as a listener and calls applyModel once. After that,
 * each dataChanged from the selector re-runs applyModel. applyModel normalizes the index, and
 * cases 1 to 10 each build a fresh DynamicsSettings. That object shares the default processor's on
 * flag, state and sidechain, and it either wraps the default models with emulation scales looked
 * up by name in settings or swaps in an emulation's own model. Any other index installs
 * defaultProcessor itself.
 */
package blob.panels3;

import blob.base2.DelegatingBinding;
import blob.base2.FloatIntConverter2;
import blob.base2.FloatRangeConverter;
import blob.ek.ChartScales;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effect7.IntControl;
import blob.mixer13.DynamicsSettings;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;

public final class CompressorParams extends DataModelNode implements DataListener, IntControl {

   /**
    * Parameter models are assigned by CompressorParamsBuilder before applyModel first runs. Each
    * builder method below reads only the ones its emulation uses.
    */
   Model<Integer> mode;
   Model<Float> peakReduc;
   Model<Float> fetCompGainIn;
   Model<Float> fetCompGainOut;
   Model<Float> britCompMakeup;
   Model<Float> clCompRec;
   Model<Float> comp160Comp;
   Model<Float> everCompGr;
   Model<Float> fcCompTc;
   Model<Integer> tbCompMode;
   Model<Integer> tubeMode;
   /**
    * This object serves index 0 and out-of-range indexes. It is also the source of the on flag,
    * state, sidechain and default parameter models that every emulation reuses.
    */
   DynamicsSettings defaultProcessor;
   /**
    * Only configureIntSource sets this, and applyModel dereferences it, so it must be configured
    * before the first applyModel call.
    */
   private Model<Integer> modelSelector;
   /**
    * Track whose dynamics section applyModel replaces on each selection.
    */
   private final Track target;
   /**
    * Named scales such as "rc5CompThr" or "tubeGain" are looked up here each time an emulation is
    * built.
    */
   private final ChartScales settings;

   /**
    * Only stores the track and scales; every parameter model stays null until the builder assigns
    * it.
    */
   public CompressorParams(Track target, ChartScales settings) {
      this.target = target;
      this.settings = settings;
   }

   @Override
   public final void configureIntSource(Model<Integer> source) {
      IntControl.super.configureIntSource(source);
      this.modelSelector = source;
   }

   @Override
   public final Model<Integer> getIntSource() {
      return this.modelSelector;
   }

   /**
    * Every call builds a new DynamicsSettings, so switching back to an emulation makes fresh
    * wrappers around the same parameter models rather than reusing earlier ones.
    */
   public final void applyModel(Integer originalIndex) {
      // the selected model decides which compressor emulation the channel gets
      switch((int) modelSelector.getInfo().normalize(originalIndex.intValue())) {
      case 1:
         target.setDynamics(this.buildTubeProcessor());
         return;
      case 2:
         target.setDynamics(this.buildFetProcessor());
         return;
      case 3:
         target.setDynamics(this.buildBritProcessor());
         return;
      case 4:
         target.setDynamics(this.buildClProcessor());
         return;
      case 5:
         target.setDynamics(this.build160Processor());
         return;
      case 6:
         target.setDynamics(this.buildEverProcessor());
         return;
      case 7:
         target.setDynamics(this.buildFcProcessor());
         return;
      case 8:
         target.setDynamics(this.buildTbProcessor());
         return;
      case 9:
         target.setDynamics(this.buildRc5Processor());
         return;
      case 10:
         target.setDynamics(this.buildVt1Processor());
         return;
      // Index 0, negative values and anything above 10 install the base settings object itself,
      // not a new copy.
      default:
         target.setDynamics(this.defaultProcessor);
         return;
      }
   }

   /**
    * Threshold, attack and release wrap the default's getPan(), attack and release models with rc5
    * scales. Gain wraps britCompMakeup, so this emulation and the Brit one read the same make-up
    * model. Ratio and mode are not set.
    */
   private DynamicsSettings buildRc5Processor() {
      DynamicsSettings processor;
      (processor = new DynamicsSettings()).setOn(defaultProcessor.getEnabled());
      // The state is shared by reference; buildLevelProcessor assigns a new one only on channels
      // with feature 12.
      processor.state = defaultProcessor.state;
      processor.setSidechain(this.defaultProcessor.sidechain);
      processor.setThreshold(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getPan(), this.settings.getScale("rc5CompThr")));
      processor.setAttack(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.attack, this.settings.getScale("rc5CompAtt")));
      processor.setRelease(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.release, this.settings.getScale("rc5CompRel")));
      processor.setGain(new DelegatingBinding.OverrideDescriptorBinding(this.britCompMakeup, this.settings.getScale("rc5CompGain")));
      return processor;
   }

   /**
    * Wraps five default models, each with its own vt1 scale: threshold from getPan(), attack,
    * release, gain, and ratio from getTone().
    */
   private DynamicsSettings buildVt1Processor() {
      DynamicsSettings processor;
      (processor = new DynamicsSettings()).setOn(defaultProcessor.getEnabled());
      processor.state = defaultProcessor.state;
      processor.setSidechain(this.defaultProcessor.sidechain);
      processor.setThreshold(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getPan(), this.settings.getScale("vt1CompThr")));
      processor.setAttack(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.attack, this.settings.getScale("vt1CompAtt")));
      processor.setRelease(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.release, this.settings.getScale("vt1CompRel")));
      processor.setGain(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getGain(), this.settings.getScale("vt1CompGain")));
      processor.setRatio(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getTone(), this.settings.getScale("vt1CompRatio")));
      return processor;
   }

   /**
    * Wraps the default gain, threshold, attack, release and ratio with tb scales. Mode comes from
    * tbCompMode, which the builder converts from the select parameter through the "tbCompMode"
    * scale.
    */
   private DynamicsSettings buildTbProcessor() {
      DynamicsSettings processor;
      (processor = new DynamicsSettings()).setOn(defaultProcessor.getEnabled());
      processor.state = defaultProcessor.state;
      processor.setSidechain(this.defaultProcessor.sidechain);
      processor.setGain(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getGain(), this.settings.getScale("tbCompGain")));
      processor.setThreshold(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getPan(), this.settings.getScale("tbCompThr")));
      processor.setAttack(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.attack, this.settings.getScale("tbCompAtt")));
      processor.setRelease(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.release, this.settings.getScale("tbCompRel")));
      processor.setRatio(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getTone(), this.settings.getScale("tbCompRatio")));
      processor.setMode(this.tbCompMode);
      return processor;
   }

   /**
    * Only threshold and gain are scaled defaults; attack comes straight from fcCompTc, and release
    * and ratio are left unset.
    */
   private DynamicsSettings buildFcProcessor() {
      DynamicsSettings processor;
      (processor = new DynamicsSettings()).setOn(defaultProcessor.getEnabled());
      processor.state = defaultProcessor.state;
      processor.setSidechain(this.defaultProcessor.sidechain);
      processor.setThreshold(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getPan(), this.settings.getScale("fcCompThr")));
      processor.setGain(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getGain(), this.settings.getScale("fcCompGain")));
      processor.setAttack(this.fcCompTc);
      return processor;
   }

   /**
    * Threshold comes from the emulation's own gain-reduction model. Attack and release pass the
    * default models through FloatRangeConverter with ever scales, then FloatIntConverter2, instead
    * of OverrideDescriptorBinding.
    */
   private DynamicsSettings buildEverProcessor() {
      DynamicsSettings processor;
      (processor = new DynamicsSettings()).setOn(defaultProcessor.getEnabled());
      processor.state = defaultProcessor.state;
      processor.setSidechain(this.defaultProcessor.sidechain);
      processor.setThreshold(this.everCompGr);
      processor.setGain(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getGain(), this.settings.getScale("everCompGain")));
      processor.setAttack(new FloatIntConverter2( new FloatRangeConverter(this.defaultProcessor.attack, this.settings.getScale("everCompAtt"))));
      processor.setRelease(new FloatIntConverter2( new FloatRangeConverter(this.defaultProcessor.release, this.settings.getScale("everCompRel"))));
      return processor;
   }

   /**
    * Threshold and gain are scaled defaults and ratio comes directly from comp160Comp; attack and
    * release are left unset.
    */
   private DynamicsSettings build160Processor() {
      DynamicsSettings processor;
      (processor = new DynamicsSettings()).setOn(defaultProcessor.getEnabled());
      processor.state = defaultProcessor.state;
      processor.setSidechain(this.defaultProcessor.sidechain);
      processor.setThreshold(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getPan(), this.settings.getScale("160CompThr")));
      processor.setRatio(this.comp160Comp);
      processor.setGain(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getGain(), this.settings.getScale("160CompGain")));
      return processor;
   }

   /**
    * Release comes directly from clCompRec, and threshold, ratio and gain are wrapped with cl
    * scales; attack is left unset.
    */
   private DynamicsSettings buildClProcessor() {
      DynamicsSettings processor;
      (processor = new DynamicsSettings()).setOn(defaultProcessor.getEnabled());
      processor.state = defaultProcessor.state;
      processor.setSidechain(this.defaultProcessor.sidechain);
      processor.setRelease(this.clCompRec);
      processor.setThreshold(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getPan(), this.settings.getScale("clCompThr")));
      processor.setRatio(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getTone(), this.settings.getScale("clCompRatio")));
      processor.setGain(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getGain(), this.settings.getScale("clCompGain")));
      return processor;
   }

   /**
    * Threshold, attack, release and ratio are wrapped with brit scales, while britCompMakeup is
    * used unwrapped for gain.
    */
   private DynamicsSettings buildBritProcessor() {
      DynamicsSettings processor;
      (processor = new DynamicsSettings()).setOn(defaultProcessor.getEnabled());
      processor.state = defaultProcessor.state;
      processor.setSidechain(this.defaultProcessor.sidechain);
      processor.setThreshold(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getPan(), this.settings.getScale("britCompThr")));
      processor.setAttack(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.attack, this.settings.getScale("britCompAtt")));
      processor.setRelease(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.release, this.settings.getScale("britCompRel")));
      processor.setRatio(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getTone(), this.settings.getScale("britCompRatio")));
      processor.setGain(this.britCompMakeup);
      return processor;
   }

   /**
    * Default attack and release pass through unchanged, and the output and input gain models
    * become gain and threshold. Ratio is derived from getTone() through FloatRangeConverter and
    * then FloatIntConverter2.
    */
   private DynamicsSettings buildFetProcessor() {
      DynamicsSettings processor;
      (processor = new DynamicsSettings()).setOn(defaultProcessor.getEnabled());
      processor.state = defaultProcessor.state;
      processor.setSidechain(this.defaultProcessor.sidechain);
      processor.setAttack(this.defaultProcessor.attack);
      processor.setRelease(this.defaultProcessor.release);
      processor.setGain(this.fetCompGainOut);
      processor.setThreshold(this.fetCompGainIn);
      processor.setRatio( new FloatIntConverter2(new FloatRangeConverter(this.defaultProcessor.getTone(), this.settings.getScale("fetCompRatio"))));
      return processor;
   }

   /**
    * Sets only gain, mode and threshold, and threshold wraps peakReduc. Mode wraps tubeMode with a
    * two-entry choice scale built right here ("Comp" = 0, "Limit" = 1) rather than one from
    * settings.
    */
   private DynamicsSettings buildTubeProcessor() {
      DynamicsSettings processor;
      (processor = new DynamicsSettings()).setOn(defaultProcessor.getEnabled());
      processor.state = defaultProcessor.state;
      processor.setSidechain(this.defaultProcessor.sidechain);
      processor.setGain(new DelegatingBinding.OverrideDescriptorBinding(this.defaultProcessor.getGain(), this.settings.getScale("tubeGain")));
      processor.setMode(new DelegatingBinding.OverrideDescriptorBinding(this.tubeMode, new ChoiceScale("Mode", new TextChoice[]{new TextChoice("Comp", 0, 0), new TextChoice("Limit", 1, 1)})));
      processor.setThreshold(new DelegatingBinding.OverrideDescriptorBinding(this.peakReduc, this.settings.getScale("peakReduc")));
      return processor;
   }

   @Override
   public final void dataChanged(Object value, Object source) {
      Integer intIdx = (Integer)value;
      this.applyModel(intIdx);
   }
}
