/*
 * Defines the vintage plate reverb module. reset lists seven plate and ambience presets on the
 * bank's type parameter and adds five prebuilt bank parameters, and the module identifies as
 * Vintage Plate Reverb in the REVERB category.
 */
package blob.effect3;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;

public final class VintagePlateReverb extends EffectModule {

    public VintagePlateReverb(ReverbEffect.ReverbParams par) {
        super(par);
    }

    @Override
    public final void reset() {
        // Values follow list order, from 0 for Med Vocal Plate through 6 for Gtr Ambient Lg.
        setParam("presets", bank.getParam("type").createChoice(new ChoiceScale("Preset",
                new TextChoice[]{new TextChoice("Med Vocal Plate",
                        0,
                        0),
                        new TextChoice("Short Vocal Plate",
                                1,
                                1),
                        new TextChoice("Long Vocal Plate",
                                2,
                                2),
                        new TextChoice("Early Reflection",
                                3,
                                3),
                        new TextChoice("Gtr Ambient Sm",
                                4,
                                4),
                        new TextChoice("Gtr Ambient Md",
                                5,
                                5),
                        new TextChoice("Gtr Ambient Lg",
                                6,
                                6)})));
        // This is the smallest set of the three reverb modules, with no size, diff, ratio,
        // hfDampFreq or hfDampGain.
        setParam("pDly", bank.pDly);
        setParam("reflection", bank.reflection);
        setParam("hi", bank.hi);
        setParam("lfDampFreq", bank.lfDampFreq);
        setParam("lfDampGain", bank.lfDampGain);
    }

    @Override
    public final String getModuleName() {
        return "Vintage Plate Reverb";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

}
