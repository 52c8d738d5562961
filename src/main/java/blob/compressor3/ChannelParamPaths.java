package blob.compressor3;

import blob.commands2.PathFormatter;
import blob.mixer21.ModuleContext;
import blob.params.ParamSet;
import blob.pipeline.ChannelBuilder;

/**
 * The parameter paths of one channel of the session's channel views (CompressorModule and the
 * builders that bind its sections), as the session's resolver (ProjectSession.initDocument) makes
 * them. Each path is a code followed by the channel's index among the mixer's channels, and the
 * entry index where a getter takes one: for example the mute of channel 5 is "4130/5". The codes
 * run from 4096 in the order ParamSet declares its getters, the side-chain key filters from 4200.
 */
public final class ChannelParamPaths extends PathFormatter implements ParamSet {
   private final ChannelBuilder<?> view;

   public ChannelParamPaths(ChannelBuilder<?> view) {
      this.view = view;
   }

   /** The channel's index among the mixer's channels: its block start plus its sequence. */
   private int index() {
      return view.channel.start + view.sequence;
   }

   @Override
   public final String getEnabled() {
      return formatSlashPair(4096, index());
   }

   @Override
   public final int getVariant() {
      // The variant of the console model the channel type is on.
      return view.channel.variant;
   }

   @Override
   public final String getOpticalBurn() {
      return formatSlashPair(4097, index());
   }

   @Override
   public final String getMiThreshold() {
      return formatSlashPair(4098, index());
   }

   @Override
   public final String getOpticalRecovery() {
      return formatSlashPair(4099, index());
   }

   @Override
   public final String getMiGain() {
      return formatSlashPair(4100, index());
   }

   @Override
   public final String getOpticalAttack() {
      return formatSlashPair(4101, index());
   }

   @Override
   public final String getMiRelease() {
      return formatSlashPair(4102, index());
   }

   @Override
   public final String getOpticalTransient() {
      return formatSlashPair(4103, index());
   }

   @Override
   public final String getParallelOn() {
      return formatSlashPair(4104, index());
   }

   @Override
   public final String getParallelWet() {
      return formatSlashPair(4105, index());
   }

   @Override
   public final String getParallelDry() {
      return formatSlashPair(4106, index());
   }

   @Override
   public final ModuleContext getSidechain() {
      return new Keys(4200, index());
   }

   @Override
   public final String getSidechainMode() {
      return formatSlashPair(4107, index());
   }

   @Override
   public final String getOptoPeakReduction() {
      return formatSlashPair(4108, index());
   }

   @Override
   public final String getOptoLimit() {
      return formatSlashPair(4109, index());
   }

   @Override
   public final String getCsInput() {
      return formatSlashPair(4110, index());
   }

   @Override
   public final String getCsRelease() {
      return formatSlashPair(4111, index());
   }

   @Override
   public final String getTransient() {
      return formatSlashPair(4112, index());
   }

   @Override
   public final String getCsDist() {
      return formatSlashPair(4113, index());
   }

   @Override
   public final String getPeak() {
      return formatSlashPair(4114, index());
   }

   @Override
   public final String getLimit() {
      return formatSlashPair(4115, index());
   }

   @Override
   public final String getPeakReduction() {
      return formatSlashPair(4116, index());
   }

   @Override
   public final String getEmphasis() {
      return formatSlashPair(4117, index());
   }

   @Override
   public final String getGateOn() {
      return formatSlashPair(4118, index());
   }

   @Override
   public final String getGateThreshold() {
      return formatSlashPair(4119, index());
   }

   @Override
   public final String getGateAttack() {
      return formatSlashPair(4120, index());
   }

   @Override
   public final String getGateHold() {
      return formatSlashPair(4121, index());
   }

   @Override
   public final String getGateRelease() {
      return formatSlashPair(4122, index());
   }

   @Override
   public final String getGateRange() {
      return formatSlashPair(4123, index());
   }

   @Override
   public final ModuleContext getGateKey() {
      return new Keys(4204, index());
   }

   @Override
   public final String getLowCutOn() {
      return formatSlashPair(4124, index());
   }

   @Override
   public final String getLowCutFreq() {
      return formatSlashPair(4125, index());
   }

   @Override
   public final String getHighCutOn() {
      return formatSlashPair(4126, index());
   }

   @Override
   public final String getHighCutFreq() {
      return formatSlashPair(4127, index());
   }

   @Override
   public final String getInsertOn() {
      return formatSlashPair(4128, index());
   }

   @Override
   public final String getInsertSource() {
      return formatSlashPair(4129, index());
   }

   @Override
   public final String getMute() {
      return formatSlashPair(4130, index());
   }

   @Override
   public final String getMuteGroup(int index) {
      return formatTriple(4131, index(), index);
   }

   @Override
   public final String getDcaGroup(int index) {
      return formatTriple(4132, index(), index);
   }

   @Override
   public final String getTrim() {
      return formatSlashPair(4133, index());
   }

   @Override
   public final String getInvert() {
      return formatSlashPair(4134, index());
   }

   @Override
   public final String getMeterPoint() {
      return formatSlashPair(4135, index());
   }

   @Override
   public final String getSendLevel(int mix) {
      return formatTriple(4136, index(), mix);
   }

   @Override
   public final String getSendOn(int mix) {
      return formatTriple(4137, index(), mix);
   }

   @Override
   public final String getKeySource() {
      return formatSlashPair(4138, index());
   }

   @Override
   public final String getMixMode() {
      return formatSlashPair(4139, index());
   }

   @Override
   public final String getSecondary(int param) {
      return formatTriple(4140, index(), param);
   }

   @Override
   public final String getOutputLevel() {
      return formatSlashPair(4141, index());
   }

   @Override
   public final String getOutputPan() {
      return formatSlashPair(4142, index());
   }

   @Override
   public final String getProcessor() {
      return formatSlashPair(4143, index());
   }

   @Override
   public final String getSourceIndex() {
      return formatSlashPair(4144, index());
   }

   @Override
   public final String getSourceGroup() {
      return formatSlashPair(4145, index());
   }

   @Override
   public final String getDelayOn() {
      return formatSlashPair(4146, index());
   }

   @Override
   public final String getDelayTime() {
      return formatSlashPair(4147, index());
   }

   /** The four paths of a side-chain key filter: name, frequency, its parameter and its type. */
   static final class Keys extends PathFormatter implements ModuleContext {
      private final int code;
      private final int index;

      Keys(int code, int index) {
         this.code = code;
         this.index = index;
      }

      @Override
      public final String sidechainName() {
         return formatSlashPair(code, index);
      }

      @Override
      public final String freqKey() {
         return formatSlashPair(code + 1, index);
      }

      @Override
      public final String freqParam() {
         return formatSlashPair(code + 2, index);
      }

      @Override
      public final String typeParam() {
         return formatSlashPair(code + 3, index);
      }
   }
}
