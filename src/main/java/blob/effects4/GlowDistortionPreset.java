/*
 * Builds the controls for a distortion module that uses one slot. reset reads each parameter from
 * host slot 0 and registers a binding for it under a short key. The controls are on/off, input and
 * output trim, a two-way flavour choice, glow, drive and mix. The name and category overrides file
 * the module under distortion.
 */
package blob.effects4;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;
import blob.ek.FactorConverter;
import blob.ek.NumericScale;

public final class GlowDistortionPreset extends BaseEffect
{
    protected GlowDistortionPreset(final EffectHost e)
    {
        super(e);
    }

    @Override
    public final void reset()
    {
        final EffectHost.Slot slot = host.getSlot(0);
        setParam(ParamKeys.on, slot.getParam("on").toggleBinding("On", 1));
        setParam("ig", slot.getParam("inputGain").sliderBinding("Input Trim", -12, 12, 0.01f, false, " dB", 2, 0.5f));
        // Flavour is an integer choice, so the slot value is 0 for Heat and 1 for Intense, not a
        // continuous level.
        setParam("i", slot.getParam("distortionMode").integerBinding
                (
                    new ChoiceScale("Flavour", new TextChoice[]{new TextChoice("Heat", 0, 0), new TextChoice("Intense", 1, 1)})
                ));

        // Glow and drive use the same 1 to 5 scale, each wrapped in a FactorConverter. The only
        // difference is the second converter argument: 0.5 here and 0.45455 for drive.
        setParam("g", slot.getParam("squashMid").floatBinding(new FactorConverter(new NumericScale(1, 5, 0.01f, "", 2, "Glow", 0.2f), 0.5f)));
        setParam("d", slot.getParam("driveMid").floatBinding(new FactorConverter(new NumericScale(1, 5, 0.01f, "", 2, "Drive", 0.2f), 0.45455f)));
        setParam("mixMid", slot.getParam("mixMid").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));

        setParam("mg", slot.getParam("masterGain").sliderBinding("Output Trim", -12, 12, 0.01f, false, " dB", 2, 0.5f));

    }

    @Override
    public final String getModuleName()
    {
        return "Glow";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DISTORTION;
    }
}
