/*
 * Registers named parameter scales in scalesByName under short keys, all during construction.
 * These include text-choice scales for EQ modes, feedback modes, filter types and the signal tap.
 * There are also integer ranges for Q, recovery and response, and dB ranges for two gain controls.
 * Each IntRange gets its unit label set after it is built.
 */
package blob.quparams;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.dynamics4.ParamRegistry;
import blob.equalizer4.FilterFactory;
import blob.range.DbRange;
import blob.range.IntRange;
import blob.mixer.session.ProjectSession;

public final class Presets extends ParamRegistry {
    public Presets(ProjectSession session) {
        super(session);
        // The two numbers of each choice usually match, but "FBA" pairs 20 with 4, so the two
        // arguments of TextChoice are not interchangeable.
        scalesByName.put("gMod", new ChoiceScale("Mode",
                new TextChoice[]{new TextChoice("Const-Q", 0, 0), new TextChoice("Prop-Q", 1, 1), new TextChoice("Digi-GEQ", 2, 2), new TextChoice("Hybrid-GEQ", 3, 3), new TextChoice("FBA", 20, 4)}
        ));
        // Both options have a second number of 0 or 1 and a third of 2 or 3, so neither number
        // starts at zero with the other.
        scalesByName.put("fbaM", new ChoiceScale("Mode",
                new TextChoice[]{new TextChoice("Fixed", 0, 2), new TextChoice("Live", 1, 3)}
        ));
        scalesByName.put("pLc", new ChoiceScale("Mode",
                new TextChoice[]{
                        FilterFactory.createFilter(24, 0),
                        FilterFactory.createFilter(25, 1),
                        FilterFactory.createFilter(26, 2)
                }
        ));
        // The band-1 and band-4 types share only their first filter; the other two choices differ.
        scalesByName.put("pB1Type", new ChoiceScale("Type",
                new TextChoice[]{
                        FilterFactory.createFilter(0, 0),
                        FilterFactory.createFilter(4, 2),
                        FilterFactory.createFilter(3, 8)
                }
        ));
        scalesByName.put("pB4Type", new ChoiceScale("Type",
                new TextChoice[]{
                        FilterFactory.createFilter(0, 0),
                        FilterFactory.createFilter(5, 3),
                        FilterFactory.createFilter(2, 7)
                }
        ));
        scalesByName.put("scFt", new ChoiceScale("Type",
                new TextChoice[]{
                        FilterFactory.createFilter(16, 0),
                        FilterFactory.createFilter(3, 8),
                        FilterFactory.createFilter(15, 6),
                        FilterFactory.createFilter(2, 7)
                }
        ));
        IntRange fbaQ = new IntRange(4.3f, 20.0f, 20521, 60359, 0.1f, "", 1);
        fbaQ.unit = "Q";
        scalesByName.put("fbaQ", fbaQ);
        IntRange fbaRecovery = new IntRange(0.0f, 100.0f, 46342, 35747, 1.0f, "", 1);
        fbaRecovery.unit = "Recovery";
        scalesByName.put("fbaRecovery", fbaRecovery);
        // The first bound, 100.0, is above the second, 0.0, so this range runs downward.
        IntRange fbaResp = new IntRange(100.0f, 0.0f, 120, 3, 1.0f, "", 1);
        fbaResp.unit = "Response";
        scalesByName.put("fbaResp", fbaResp);
        scalesByName.put("fbaGain", new DbRange("Gain", -18.0f, 0.0f, 0.1f, 1));
        // Unlike fbaGain, this range takes a sixth argument, 0.4f, and spans from -6 to 15 in
        // steps of 0.5.
        scalesByName.put("fbaAg", new DbRange("Gain", -6.0f, 15.0f, 0.5f, 1, 0.4f));
        IntRange fbaAq = new IntRange(0.5f, 1.5f, 32331, 33205, 0.1f, "", 1);
        fbaAq.unit = "Q";
        scalesByName.put("fbaAq", fbaAq);
        // All four taps use the same number for both arguments, 0 to 3, in the order listed.
        scalesByName.put("bt", new ChoiceScale("Signal Tap",
                new TextChoice[]{new TextChoice("Post Preamp", 0, 0), new TextChoice("Post PEQ", 1, 1), new TextChoice("Post Compressor", 2, 2), new TextChoice("Post Delay/AMM", 3, 3)}
        ));
    }
}
