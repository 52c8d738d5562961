/*
 * Defines the stereo delay module. reset binds separate left and right delay times, feedback
 * amounts and feedback filters, plus a shared spread and shared lo-cut and hi-cut controls, each
 * read from the bank by name. getCategory files the module under DELAY.
 */
package blob.effect3;

import blob.rack2.ModuleCategory;

public final class StereoDelay extends EffectModule {

    public StereoDelay(ReverbEffect.ReverbParams par) {
        super(par);
    }

    @Override
    public final void reset() {
        // Both delay times use sliderBindingFull with the same 2 to 2000 ms values and differ only
        // in the last argument: 3 for left and 1 for right.
        setParam("delay_l", bank.getParam("delay_l").sliderBindingFull("Delay L",
                2.0f,
                2000.0f,
                1.0f,
                false,
                " ms",
                0,
                0.5f,
                3));
        setParam("delay_r", bank.getParam("delay_r").sliderBindingFull("Delay R",
                2.0f,
                2000.0f,
                1.0f,
                false,
                " ms",
                0,
                0.5f,
                1));
        // Feedback is split per side here, whereas the ping-pong delay has a single feedback
        // control.
        setParam("fb_l", bank.getParam("fb_l").createNumber("Feedback L",
                0.0f,
                100.0f,
                1.0f,
                false,
                " %",
                0,
                0.0f));
        setParam("fb_r", bank.getParam("fb_r").createNumber("Feedback R",
                0.0f,
                100.0f,
                1.0f,
                false,
                " %",
                0,
                0.0f));
        setParam("spread", bank.getParam("spread").createNumber("Stereo Spread",
                0.0f,
                100.0f,
                1.0f,
                false,
                " %",
                0,
                0.0f));
        // As in the ping-pong delay, the lc and hi keys read the bank's hpf and lpf, so both
        // delays expose these two filters under the same keys.
        setParam("lc", bank.getParam("hpf").createNumber("Lo-Cut",
                20.0f,
                1000.0f,
                100.0f,
                true,
                " Hz",
                0,
                1.0f));
        setParam("hi", bank.getParam("lpf").createNumber("Hi-Cut",
                1000.0f,
                20000.0f,
                100.0f,
                true,
                " Hz",
                0,
                1.0f));
        // The four feedback filters keep their bank names as keys, giving each side a lo-cut over
        // 20 to 1000 Hz and a hi-cut over 1000 to 20000 Hz.
        setParam("fb_l_hpf", bank.getParam("fb_l_hpf").createNumber("Fbk L Lo-Cut",
                20.0f,
                1000.0f,
                100.0f,
                true,
                " Hz",
                0,
                1.0f));
        setParam("fb_l_lpf", bank.getParam("fb_l_lpf").createNumber("Fbk L Hi-Cut",
                1000.0f,
                20000.0f,
                100.0f,
                true,
                " Hz",
                0,
                1.0f));
        setParam("fb_r_hpf", bank.getParam("fb_r_hpf").createNumber("Fbk R Lo-Cut",
                20.0f,
                1000.0f,
                100.0f,
                true,
                " Hz",
                0,
                1.0f));
        setParam("fb_r_lpf", bank.getParam("fb_r_lpf").createNumber("Fbk R Hi-Cut",
                1000.0f,
                20000.0f,
                100.0f,
                true,
                " Hz",
                0,
                1.0f));
    }

    @Override
    public final String getModuleName() {
        return "Stereo Delay";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }

}
