/*
 * Binds a SlowDucker effect to a WingDrawPanel. On each bind it attaches the dial to the effect's
 * pan and binds the two buttons to the inverted enabled flag and the slow-release parameter. It
 * also points a single-threshold meter at the processor.
 */
package blob.dynamicsui;

import blob.base2.NotBinding;
import blob.mixer34.DataModelNode;
import blob.dynamics6.SlowDucker;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;
import blob.wing.WingDrawPanel;

public final class SaturatorModule extends ModuleSection<WingDrawPanel> {

    public SaturatorModule(ScreenManager screenManager) {
        super(screenManager, new WingDrawPanel(screenManager));
    }

    private void bindEffect(BaseEffect effect, Track track) {
        applyState((SlowDucker) effect, track);
    }

    private void applyState(SlowDucker ducker, Track track) {
        super.updateState(ducker, track);
        // rightButton shows the inverse of enabled, so it reads true while the effect is off.
        moduleCore.rightButton.bindValue(new NotBinding(ducker.getEnabled()));
        moduleCore.dial.attachSource(ducker.getPan());
        moduleCore.leftButton.bindValue(ducker.slowReleaseParam);
        // A single -3 threshold, set again on every bind.
        moduleCore.layout.setThresholds(new float[]{-3});
        moduleCore.layout.source = ducker.processor;
    }

    @Override
    public void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        bindEffect(node, track);
    }
}
