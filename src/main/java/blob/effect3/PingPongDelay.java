/*
 * Defines the ping-pong delay module. reset maps bank parameters by name onto labelled numeric
 * controls for one delay time, left and right offsets, feedback, stereo spread and four filters,
 * and the module reports itself under DELAY.
 */
package blob.effect3;

import blob.rack2.ModuleCategory;

public final class PingPongDelay extends EffectModule {

    public PingPongDelay(ReverbEffect.ReverbParams par) {
        super(par);
    }

    @Override
    public final void reset() {
        // Only the main delay goes through sliderBindingFull, which takes one more trailing
        // argument, 3, than the createNumber calls. Its 2 to 2000 ms values match both offsets.
        setParam("delay", bank.getParam("delay").sliderBindingFull("Delay",
                2.0f,
                2000.0f,
                1.0f,
                false,
                " ms",
                0,
                0.5f,
                3));
        setParam("dly_offset_l", bank.getParam("dly_offset_l").createNumber("Offset L",
                2.0f,
                2000.0f,
                1.0f,
                false,
                " ms",
                0,
                0.5f));
        setParam("dly_offset_r", bank.getParam("dly_offset_r").createNumber("Offset R",
                2.0f,
                2000.0f,
                1.0f,
                false,
                " ms",
                0,
                0.5f));
        // Feedback and spread share the 0 to 100 percent values and pass 0.0 as the last argument,
        // where the millisecond controls pass 0.5.
        setParam("feedback", bank.getParam("feedback").createNumber("Feedback",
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
        // The module key and the bank name differ here: lc reads the bank's hpf and hi reads lpf,
        // matching the keys the stereo delay uses. The feedback filters keep their bank names as
        // keys.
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
        // The frequency controls pass true where the time and percent controls pass false,
        // covering 20 to 1000 Hz for the lo-cuts and 1000 to 20000 Hz for the hi-cuts.
        setParam("fb_hpf", bank.getParam("fb_hpf").createNumber("Fbk Lo-Cut",
                20.0f,
                1000.0f,
                100.0f,
                true,
                " Hz",
                0,
                1.0f));
        setParam("fb_lpf", bank.getParam("fb_lpf").createNumber("Fbk Hi-Cut",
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
        return "Ping Pong Delay";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }

}
