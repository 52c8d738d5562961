/*
 * Connects a DeEsser effect to a WingFxBdxModule panel. The constructor sets the LED strip's
 * thresholds once. Each bindItem call casts the effect and points the two toggles, the two knobs
 * and the strip's source at that effect's parameters.
 */
package blob.dynamicsui;

import blob.base2.IntMatchBinding;
import blob.mixer34.DataModelNode;
import blob.dynamics6.DeEsser;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;
import blob.wing.WingFxBdxModule;

public final class DuckerModule extends ModuleSection<WingFxBdxModule> {

    public DuckerModule(ScreenManager screenManager) {
        super(screenManager, new WingFxBdxModule(screenManager));
        // Ten ascending dB thresholds, from -20 to -1. They are set only here, and applyState only
        // swaps the strip's source, so they stay the same across rebinds.
        moduleCore.ledStrip.setThresholds(new float[]{
                -20, -15, -10, -8, -6, -5, -4, -3, -2, -1
        });
    }

    private void bindEffect(BaseEffect effect, Track track) {
        // The cast throws ClassCastException if bindItem receives any effect other than a DeEsser.
        applyState((DeEsser) effect, track);
    }

    private void applyState(DeEsser deEsser, Track track) {
        super.updateState(deEsser, track);
        moduleCore.moduleLeft.bindValue(deEsser.getEnabled());
        moduleCore.moduleRight.bindValue(new IntMatchBinding(deEsser.mode, 1, 0));
        moduleCore.knobLeft.attachSource(deEsser.freqParam);
        moduleCore.knobRight.attachSource(deEsser.rangeParam);
        moduleCore.ledStrip.source = deEsser.processor;
    }

    @Override
    public void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        bindEffect(node, track);
    }
}
