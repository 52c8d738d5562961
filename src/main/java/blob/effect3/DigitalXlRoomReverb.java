/*
 * Defines the room variant of the reverb effect module. reset offers eight room presets on the
 * bank's type parameter and six prebuilt bank parameters, a subset of the hall variant's set
 * without diff, ratio, hfDampFreq or hfDampGain.
 */
package blob.effect3;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;

public final class DigitalXlRoomReverb extends EffectModule {

    public DigitalXlRoomReverb(ReverbEffect.ReverbParams par) {
        super(par);
    }

    @Override
    public final void reset() {
        // Preset values equal list positions, from 0 for Van through 7 for Drum Garage.
        setParam("presets", bank.getParam("type").createChoice(new ChoiceScale("Preset",
                new TextChoice[]{new TextChoice("Van",
                        0,
                        0),
                        new TextChoice("Guitar Closet",
                                1,
                                1),
                        new TextChoice("Tight Room",
                                2,
                                2),
                        new TextChoice("Tiny Room",
                                3,
                                3),
                        new TextChoice("Drum Small Room 1",
                                4,
                                4),
                        new TextChoice("Large Room",
                                5,
                                5),
                        new TextChoice("Long Small Room",
                                6,
                                6),
                        new TextChoice("Drum Garage",
                                7,
                                7)})));
        // The same prebuilt bank fields as the hall variant are passed through unchanged, here
        // registered with hi ahead of reflection.
        setParam("pDly", bank.pDly);
        setParam("hi", bank.hi);
        setParam("reflection", bank.reflection);
        setParam("size", bank.size);
        setParam("lfDampFreq", bank.lfDampFreq);
        setParam("lfDampGain", bank.lfDampGain);
    }

    @Override
    public final String getModuleName() {
        // This is the same display name as the hall variant, so only the class and its preset list
        // tell them apart.
        return "Digital XL Reverb";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

}
