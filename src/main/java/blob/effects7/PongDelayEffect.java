/*
 * Configures a ping-pong delay. The shared delay parameters come from DelayBase starting at tap
 * 166, and taps 169 to 174 then add filters, a ducker, a tap ratio and a tap-swap choice. The tap
 * ratio uses its own choice scale, which turns each label such as "3:2" into a numeric ratio and
 * maps between those ratios and fractions by index.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.multifx.MultiFxEngine;
import blob.ranges.RoundedFrequencyScale;
import blob.rhythm.MathUtil;
import blob.rhythm.Search;
import blob.tuning.TuningParam;
import blob.util.StringUtils;

public final class PongDelayEffect extends DelayBase {
    public PongDelayEffect(MultiFxEngine bank) {
        super(bank);
    }

    @Override
    public final void reset() {
        super.addDelayParams(166);
        TuningParam loCutTap = bank.taps[169];
        loCutTap.codec = Codecs.doubleCodec;
        setParam("lc", loCutTap.createScaled(new RoundedFrequencyScale("Lo-Cut", 20, 20000)));
        TuningParam hiCutTap = bank.taps[170];
        hiCutTap.codec = Codecs.doubleCodec;
        setParam("hi", hiCutTap.createScaled(new RoundedFrequencyScale("Hi-Cut", 20, 20000)));

        TuningParam duckerLevelTap = bank.taps[171];
        duckerLevelTap.codec = Codecs.integerCodec;
        // The ducker level moves in half-decibel steps from -18 to 0.
        setParam("duckerLevel", duckerLevelTap.createNumber("Ducker level",
                -18, 0, .5f, false, " dB", 1, 1));
        TuningParam duckerThrTap = bank.taps[172];
        duckerThrTap.codec = Codecs.integerCodec;
        setParam("duckerThr", duckerThrTap.createNumber("Ducker thr",
                -70, 0, 1, false, " dB", 0, 1));

        TuningParam tapRatioTap = bank.taps[173];
        tapRatioTap.codec = Codecs.doubleCodec;
        setParam("tapRatio", tapRatioTap.createScaled(new TapRatioParam()));
        TuningParam tapSwapTap = bank.taps[174];
        tapSwapTap.codec = Codecs.integerCodec;
        // The two swap choices store -1 and 1 as their third argument rather than their index.
        setParam("tapSwap", tapSwapTap.createChoice(new ChoiceScale("Tap swap", new TextChoice[] {
                new TextChoice("L>R", 0, -1), new TextChoice("R>L", 1, 1)})));
    }

    @Override
    public final String getModuleName() {
        return "Pong Delay";
    }

    public static final class TapRatioParam extends ChoiceScale {
        /**
         * This initializer runs after the super constructor has filled choices, so the array gets
         * one slot per label, 22 in all.
         */
        private final float[] ratios = new float[choices.length];

        public TapRatioParam() {
            super("Tap ratio", new TextChoice[] {
                    new TextChoice("1:12", 0, 0), new TextChoice("1:6", 1, 1), new TextChoice("1:4", 2, 2),
                    new TextChoice("1:3", 3, 3), new TextChoice("5:12", 4, 4), new TextChoice("1:2", 5, 5),
                    new TextChoice("2:3", 6, 6), new TextChoice("3:4", 7, 7), new TextChoice("5:6", 8, 8),
                    new TextChoice("11:12", 9, 9), new TextChoice("1:1", 10, 10), new TextChoice("12:11", 11, 11),
                    new TextChoice("6:5", 12, 12), new TextChoice("4:3", 13, 13), new TextChoice("3:2", 14, 14),
                    new TextChoice("12:7", 15, 15), new TextChoice("2:1", 16, 16), new TextChoice("12:5", 17, 17),
                    new TextChoice("3:1", 18, 18), new TextChoice("4:1", 19, 19), new TextChoice("6:1", 20, 20),
                    new TextChoice("12:1", 21, 21),
            });
            // Each label "a:b" is turned into the ratio a / b
            for (int i = 0; i < choices.length; i++) {
                int[] parts = StringUtils.splitInts(choices[i].get(), ':');
                // The float cast avoids integer division, which would make every ratio below 1:1
                // zero. For example, "5:12" splits into 5 and 12 and gives about 0.41667 before
                // rounding. The labels run in ascending order of ratio, from 1/12 up to 12.
                ratios[i] = MathUtil.roundTo4Places((float) parts[0] / parts[1]);
            }
        }

        @Override
        public final float valueToFraction(float i) {
            // A value between table entries snaps to the closest ratio's index: 0.55 maps to index
            // 5 ("1:2") and so to 5 / scaleFactor.
            return Search.nearestIndex(ratios, i) / scaleFactor;
        }

        @Override
        public final float fractionToValue(float f) {
            // Reverses valueToFraction by rounding back to an index, so 5 / scaleFactor returns
            // ratio 0.5.
            int index = Math.round(f * scaleFactor);
            return ratios[index];
        }
    }
}
