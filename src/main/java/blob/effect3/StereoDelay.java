package blob.effect3;

import blob.rack2.ModuleCategory;

/**
 * Delay with fully separate left and right times, feedback amounts and feedback filters.
 */
public final class StereoDelay extends EffectModule {

    public StereoDelay(ReverbEffect.ReverbParams par) {
        super(par);
    }

    @Override
    public final void reset() {
        // Left and right times share the 2 to 2000 ms range but pass different final option
        // values, 3 and 1.
        addParam("delay_l", bank.entry("delay_l").createNumberWithOption("Delay L",
                2.0f,
                2000.0f,
                1.0f,
                false,
                " ms",
                0,
                0.5f,
                3));
        addParam("delay_r", bank.entry("delay_r").createNumberWithOption("Delay R",
                2.0f,
                2000.0f,
                1.0f,
                false,
                " ms",
                0,
                0.5f,
                1));
        // Feedback runs from 0 to 100 percent in steps of 1 with no log scaling, the same as the
        // stereo spread below.
        addParam("fb_l", bank.entry("fb_l").createNumber("Feedback L",
                0.0f,
                100.0f,
                1.0f,
                false,
                " %",
                0,
                0.0f));
        addParam("fb_r", bank.entry("fb_r").createNumber("Feedback R",
                0.0f,
                100.0f,
                1.0f,
                false,
                " %",
                0,
                0.0f));
        addParam("spread", bank.entry("spread").createNumber("Stereo Spread",
                0.0f,
                100.0f,
                1.0f,
                false,
                " %",
                0,
                0.0f));
        // As in PingPongDelay, "lc" and "hi" read from the bank entries "hpf" and "lpf".
        addParam("lc", bank.entry("hpf").createNumber("Lo-Cut",
                20.0f,
                1000.0f,
                100.0f,
                true,
                " Hz",
                0,
                1.0f));
        addParam("hi", bank.entry("lpf").createNumber("Hi-Cut",
                1000.0f,
                20000.0f,
                100.0f,
                true,
                " Hz",
                0,
                1.0f));
        // Each side gets its own feedback filter pair, four entries in total, named by their L or
        // R key prefix.
        addParam("fb_l_hpf", bank.entry("fb_l_hpf").createNumber("Fbk L Lo-Cut",
                20.0f,
                1000.0f,
                100.0f,
                true,
                " Hz",
                0,
                1.0f));
        addParam("fb_l_lpf", bank.entry("fb_l_lpf").createNumber("Fbk L Hi-Cut",
                1000.0f,
                20000.0f,
                100.0f,
                true,
                " Hz",
                0,
                1.0f));
        addParam("fb_r_hpf", bank.entry("fb_r_hpf").createNumber("Fbk R Lo-Cut",
                20.0f,
                1000.0f,
                100.0f,
                true,
                " Hz",
                0,
                1.0f));
        addParam("fb_r_lpf", bank.entry("fb_r_lpf").createNumber("Fbk R Hi-Cut",
                1000.0f,
                20000.0f,
                100.0f,
                true,
                " Hz",
                0,
                1.0f));
    }

    @Override
    public final String getName7() {
        return "Stereo Delay";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }

}
