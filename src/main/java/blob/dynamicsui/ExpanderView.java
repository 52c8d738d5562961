package blob.dynamicsui;

import blob.dynamics6.AutoCompressor;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.wing.RedCPanel;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;

/**
 * Auto compressor view on a RedCPanel; it only shows values and loads nothing back.
 */
public final class ExpanderView extends ModuleSection<RedCPanel> {
   public ExpanderView(ScreenManager screens) {
      super(screens, new RedCPanel(screens));
   }

   private void bindEffect(BaseEffect effect, Track track) {
      // Throws ClassCastException when the effect is not an AutoCompressor.
      this.applyExpander((AutoCompressor)effect, track);
   }

   private void applyExpander(AutoCompressor compressor, Track track) {
      super.updateState(compressor, track);
      ((RedCPanel)this.moduleCore).ledB.bindValue(compressor.getEnabled());
      ((RedCPanel)this.moduleCore).knobC.attachSource(compressor.getGain());
      ((RedCPanel)this.moduleCore).knobA.attachSource(compressor.getTone());
      ((RedCPanel)this.moduleCore).knobD.attachSource(compressor.attack);
      ((RedCPanel)this.moduleCore).knobE.attachSource(compressor.release);
      ((RedCPanel)this.moduleCore).knobB.attachSource(compressor.getPan());
      ((RedCPanel)this.moduleCore).ledA.bindValue(compressor.auto);
      ((RedCPanel)this.moduleCore).curve.source = compressor.inputs;
   }

   @Override
   public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
      this.bindEffect((BaseEffect)node, track);
   }
}
