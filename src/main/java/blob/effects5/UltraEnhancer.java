/*
 * Describes an enhancer slot that can sit at any offset within the block's channels. Reset walks a
 * running index upward from baseIndex and binds one channel per control. The basic flag changes
 * which controls exist, and therefore which channel each later control lands on.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class UltraEnhancer extends EffectSlotBase {
    
    /**
     * This is the first channel this slot uses; every binding is made relative to it.
     */
    private final int baseIndex;
    private final boolean basic;

    public UltraEnhancer(EffectsBlock effectsBlock, int baseIndex, boolean basic) {
        super(effectsBlock);
        this.baseIndex = baseIndex;
        this.basic = basic;
    }

    @Override
    public final void reset() {
        // innerIndex is post-incremented on each binding, so the order of the calls below is the
        // channel layout. With baseIndex 4, the full variant uses channels 4 to 16, with gain on
        // 12, solo on 13 and highFreq on 16. The basic variant drops gain and solo, so bassFreq
        // moves from 14 to 12, highFreq lands on 14 and on lands on 15.
        int innerIndex = baseIndex;
        setParam("stLvl", block.channels[innerIndex++].floatBinding(new RoomReverb.FeedParam("Stereo")));
        setParam("lmfSprd", block.channels[innerIndex++].floatBinding(new RoomReverb.FeedParam("Lmf Spread")));
        setParam("monoLvl", block.channels[innerIndex++].floatBinding(new RoomReverb.FeedParam("Mono")));
        setParam("stPan", block.channels[innerIndex++].floatBinding(new RoomReverb.FeedParam("Stereo Pan")));
        setParam("monoPan", block.channels[innerIndex++].floatBinding(new RoomReverb.FeedParam("Mono Pan")));
        setParam("bassGain", block.channels[innerIndex++].floatBinding(new DelayReverb.PercentParam("Bass Gain")));
        setParam("midGain", block.channels[innerIndex++].floatBinding(new DelayReverb.PercentParam("Mid Gain")));
        setParam("highGain", block.channels[innerIndex++].floatBinding(new DelayReverb.PercentParam("High Gain")));
        // the basic variant has no gain and solo controls, but an on switch at the end
        if (!basic) {
            setParam("gain", block.channels[innerIndex++].floatBinding(new LinearAxis(-12, 12, 0.1f, " dB", 1, "Gain", 0)));
            setParam("solo", block.channels[innerIndex++].toggleBinding("Solo", 1));
        }
        setParam("bassFreq", block.channels[innerIndex++].floatBinding(new LinearAxis(1, 50, 1, "", 0, "Bass Freq", 0)));
        setParam("midQ", block.channels[innerIndex++].floatBinding(new LinearAxis(1, 50, 1, "", 0, "Mid Q", 0)));
        setParam("highFreq", block.channels[innerIndex++].floatBinding(new LinearAxis(1, 50, 1, "", 0, "High Freq", 0)));
        if (basic) {
            // There is no increment here because this is the last channel read.
            setParam("on", block.channels[innerIndex].toggleBinding("On", 1));
        }
    }

    @Override
    public final String getModuleName() { return "Ultra Enhancer"; }

    @Override
    public final ModuleCategory getCategory() { return ModuleCategory.SPATIAL; }

    @Override
    public final String getTag() { return "wing_fx_enhance_sm"; }
}
