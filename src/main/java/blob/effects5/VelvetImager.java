/*
 * Describes a stereo imaging slot built on an ExtendedEffectsBlock. Reset binds width, stereo,
 * gain, a two-way mode selector and a deep toggle to channels 0 through 4, and the slot itself
 * supplies the mode selector's converter.
 */
package blob.effects5;

import blob.ek.ConverterProvider;
import blob.ek.LinearAxis;
import blob.scale.BaseScale;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.fx.ExtendedEffectsBlock;
import blob.rack2.ModuleCategory;

public final class VelvetImager extends EffectSlotBase implements ConverterProvider {
    
    public VelvetImager(ExtendedEffectsBlock blobfx5) {
        super(blobfx5);
    }

    @Override
    public final void reset() {
        setParam("w", block.channels[0].floatBinding(new LinearAxis(-1, 1, 0.01f, "", 2, "Width", 0.5f)));
        setParam("stereo", block.channels[1].floatBinding(new LinearAxis(0, 100, 1, " %", 0, "Stereo", 0)));
        setParam("gain", block.channels[2].floatBinding(new LinearAxis(-6, 6, 0.25f, " dB", 2, "Gain", 0.5f)));
        var mode = block.channels[3];
        // Passing this makes getConverter below the source of the selector's scale, instead of the
        // createSelectorWithConverter call the other slots use.
        var group = mode.createCustomSelector(new String[] { "K-STEREO", "VELVET" }, this);
        setParam(ParamKeys.mode, group);
        var deep = block.channels[4];
        setParam("deep", deep.toggleBinding("Deep", 1));
    }

    @Override
    public final String getModuleName() { return "Velvet Imager"; }

    @Override
    public final ModuleCategory getCategory() { return ModuleCategory.SPATIAL; }

    @Override
    public final String getTag() { return "wing_fx_v-img_sm"; }

    @Override
    public final BaseScale getConverter() {
        // A new ChoiceScale is built on every call. It pairs K-Stereo with 0 and Velvet with 1, in
        // the same order as the selector labels passed in reset.
        return new ChoiceScale("Mode", new TextChoice[] {
            new TextChoice("K-Stereo", 0, 0),
            new TextChoice("Velvet", 1, 1)});
    }
}
