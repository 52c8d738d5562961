/*
 * Chooses the content layout for a rack module by testing its runtime class against eleven module
 * types in a fixed order, then building the matching panel with the given screen manager. Any
 * other module is passed to the inherited LayoutFactory. MixerModule hands out this class from
 * createLayoutFactory.
 */
package blob.mixer7;

import blob.mixer10.ContentLayout;
import blob.modules5.BbdDelayPage;
import blob.modules5.DeEsserPage;
import blob.modules5.DynEq4;
import blob.modules5.MultiBandComp;
import blob.effects10.EchoDelay;
import blob.effects10.FourVoiceLayout;
import blob.effects10.HomeTab;
import blob.effects10.MonoPolyMode;
import blob.effects10.PitchCorrectionPanel;
import blob.effects10.ReverbPanel;
import blob.effects10.TwoVoiceLayout;
import blob.presets3.DualHarmoniser;
import blob.presets3.MidiHarmoniser;
import blob.presets3.PlateReverb;
import blob.presets3.QuadHarmoniser;
import blob.presets3.SpacesReverb;
import blob.presets3.VocalGridder;
import blob.presets3.VocalTuner;
import blob.dynamics.ui.BucketBrigadeDelay;
import blob.dynamics.ui.CompressorPanel;
import blob.dynamics.ui.MultibandPanel;
import blob.dynamics.ui.ReductionPanel;
import blob.rack2.Module;
import blob.screen2.ScreenManager;

public class LayoutFactory extends blob.mixerui.LayoutFactory {
    @Override
    public ContentLayout createLayout(Module<?> module, ScreenManager screenManager) {
        // The first matching test wins, so if one of these types extends another, only the earlier
        // branch can fire; each call builds a new panel.
        return module instanceof DeEsserPage ? new ReductionPanel(screenManager) : (module instanceof DynEq4 ? new MultibandPanel(screenManager) : (module instanceof BbdDelayPage ? new BucketBrigadeDelay(screenManager) : (module instanceof MultiBandComp ? new CompressorPanel(screenManager) : (module instanceof SpacesReverb ? new ReverbPanel(screenManager) : (module instanceof VocalTuner ? new PitchCorrectionPanel(screenManager) : (module instanceof VocalGridder ? new HomeTab(screenManager) : (module instanceof PlateReverb ? new EchoDelay(screenManager) : (module instanceof MidiHarmoniser ? new MonoPolyMode(screenManager) : (module instanceof QuadHarmoniser ? new FourVoiceLayout(screenManager) : (module instanceof DualHarmoniser ? new TwoVoiceLayout(screenManager) : super.createLayout(module, screenManager)))))))))));
    }
}
