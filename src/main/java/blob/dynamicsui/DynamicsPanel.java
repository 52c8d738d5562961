/*
 * Binds a LevelModule effect to a WaveDesignerPanel. Each bindItem call casts the effect,
 * refreshes the shared section state through updateState, points the three knobs at attack, hold
 * and gain, and points the indicator at the enabled flag.
 */
package blob.dynamicsui;

import blob.mixer34.DataModelNode;
import blob.dynamics6.LevelModule;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;
import blob.wing.WaveDesignerPanel;

public final class DynamicsPanel extends ModuleSection<WaveDesignerPanel> {

    public DynamicsPanel(final ScreenManager screenManager) {
        super(screenManager, new WaveDesignerPanel(screenManager));
    }

    private void bindLevel(final BaseEffect effect, final Track track) {
        // The cast throws ClassCastException for any effect type other than LevelModule.
        final LevelModule level = (LevelModule) effect;
        super.updateState(level, track);
        moduleCore.knobOne.attachSource(level.attack);
        moduleCore.knobTwo.attachSource(level.hold);
        moduleCore.knobThree.attachSource(level.getGain());
        moduleCore.indicator.bindValue(level.getEnabled());
    }

    @Override
    public void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        bindLevel(node, track);
    }
}
