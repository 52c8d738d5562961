/*
 * A send group with two fixed stereo outputs, ST A and ST B, which share the group's fader and
 * pan. ST A uses the inherited stereo model at the mixer's first main channel. ST B uses the
 * toggle from bindToggle at main start + 2.
 */
package blob.sections;

import blob.model3.Model;
import blob.mixer31.AbstractMixer;
import blob.sends.SendGroup;
import blob.sends.SendOutput;

public final class StereoSendPair extends SendGroup {
   private Model<Boolean> stereoToggle;
   private final AbstractMixer mixer;

   public StereoSendPair(AbstractMixer mixer) {
      this.mixer = mixer;
   }

   public final void bindToggle(Model<Boolean> toggle) {
      this.stereoToggle = toggle;
      setParam("stBOn", toggle).name = "Stereo B On";
   }

   @Override
   public final SendOutput[] createDevices() {
      SendOutput stereoA;
      (stereoA = new SendOutput(this.stereo, this.fader, this.mixer.mainType.start) {
         @Override
         public final String getLabel() {
            return "ST A";
         }
      }).setPan(this.pan);
      SendOutput stereoB;
      (stereoB = new SendOutput(this.stereoToggle, this.fader, this.mixer.mainType.start + 2) {
         @Override
         public final String getLabel() {
            return "ST B";
         }
      }).setPan(this.pan);
      return new SendOutput[]{stereoA, stereoB};
   }
}
