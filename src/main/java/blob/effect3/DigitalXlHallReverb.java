/*
 * Defines the hall variant of the reverb effect module. reset publishes eighteen named presets on
 * the bank's type parameter, a ratio control with its own scale, and ten ready-made bank
 * parameters under the keys the module exposes. The display name and the REVERB category identify
 * the module.
 */
package blob.effect3;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ek.NumericScale;
import blob.rack2.ModuleCategory;

public final class DigitalXlHallReverb extends EffectModule {

    public DigitalXlHallReverb(ReverbEffect.ReverbParams par) {
        super(par);
    }

    @Override
    public final void reset() {
        // Each TextChoice pairs a preset label with its list position twice, so the 18 entries
        // carry values 0 to 17 in list order, and a preset inserted mid-list would change the
        // value of every later one.
        setParam("presets", bank.getParam("type").createChoice(new ChoiceScale("Preset",
                new TextChoice[]{new TextChoice("Large Hall",
                        0,
                        0),
                        new TextChoice("Small Room",
                                1,
                                1),
                        new TextChoice("Dark Hall",
                                2,
                                2),
                        new TextChoice("Medium Room",
                                3,
                                3),
                        new TextChoice("Large Room",
                                4,
                                4),
                        new TextChoice("Clean Vocal",
                                5,
                                5),
                        new TextChoice("Ballad",
                                6,
                                6),
                        new TextChoice("Clear Space",
                                7,
                                7),
                        new TextChoice("Smoky Jazz",
                                8,
                                8),
                        new TextChoice("Cathedral",
                                9,
                                9),
                        new TextChoice("Ambient Air",
                                10,
                                10),
                        new TextChoice("Dreamscape",
                                11,
                                11),
                        new TextChoice("Big Vox",
                                12,
                                12),
                        new TextChoice("Reflections",
                                13,
                                13),
                        new TextChoice("Snare Plate",
                                14,
                                14),
                        new TextChoice("Lush Instruments",
                                15,
                                15),
                        new TextChoice("Nice Drum Room",
                                16,
                                16),
                        new TextChoice("Bigger Drums",
                                17,
                                17)})));
        // These fields come prebuilt from the shared bank and are registered unchanged, so this
        // module adds no label or scale for them.
        setParam("pDly", bank.pDly);
        setParam("reflection", bank.reflection);
        setParam("diff", bank.diff);
        setParam("size", bank.size);
        // Ratio is the only parameter here that is looked up by name and given a new NumericScale,
        // labelled Ratio and built from the values 1.0, 8.0 and 0.01 with an empty unit string,
        // instead of taking a prebuilt bank field.
        setParam("ratio", bank.getParam("ratio").createScaled(new NumericScale(1.0f,
                8.0f,
                0.01f,
                "",
                2,
                "Ratio",
                0.0f)));
        setParam("hi", bank.hi);
        setParam("lfDampFreq", bank.lfDampFreq);
        setParam("lfDampGain", bank.lfDampGain);
        setParam("hfDampFreq", bank.hfDampFreq);
        setParam("hfDampGain", bank.hfDampGain);
    }

    @Override
    public final String getModuleName() {
        // The room variant returns this same display name, so the name alone does not tell the two
        // apart, and getCategory gives REVERB for both.
        return "Digital XL Reverb";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

}
