/*
 * Binds a ThresholdCompressor to a WingBdx160Panel. Binding attaches three knobs and feeds the
 * meter from the effect's inputs. The same inputs are kept in inputLevel so that draw can switch
 * between the top and bottom LEDs on every frame.
 */
package blob.dynamicsui;

import blob.mixer34.DataModelNode;
import blob.dynamics6.ThresholdCompressor;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.binding3.FloatProperty;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;
import blob.wing.WingBdx160Panel;

public final class LimiterModule extends ModuleSection<WingBdx160Panel> {

    /**
     * Null until the first bind, and draw treats null as not low.
     */
    private FloatProperty inputLevel;

    public LimiterModule(ScreenManager screenManager) {
        super(screenManager, new WingBdx160Panel(screenManager));
    }

    private void bindEffect(BaseEffect effect, Track track) {
        // This calls the private updateState overload taking ThresholdCompressor, which runs the
        // superclass version first. The cast fails for any other effect type.
        updateState((ThresholdCompressor) effect, track);
        moduleCore.meter.source = effect.inputs;
        inputLevel = effect.inputs;
    }

    private void updateState(ThresholdCompressor compressor, Track track) {
        super.updateState(compressor, track);
        moduleCore.knobA.attachSource(compressor.getPan());
        moduleCore.knobB.attachSource(compressor.getTone());
        moduleCore.knobC.attachSource(compressor.getGain());
    }

    @Override
    public void draw(BatchRenderer renderer, float delta) {
        super.draw(renderer, delta);
        // The input counts as low when its value is at or below -0.1. For example, -0.5 shows
        // ledBottom and hides ledTop, while 0 does the reverse. Before any bind, ledTop is shown.
        final boolean low = inputLevel == null ? false : inputLevel.getValue() <= -0.1f;
        moduleCore.ledBottom.setVisible(low);
        moduleCore.ledTop.setVisible(!low);
    }

    @Override
    public void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        bindEffect(node, track);
    }
}
