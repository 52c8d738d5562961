package blob.params;

import blob.mixer21.ModuleContext;

/**
 * Parameter paths of one channel of the session's channel views, as the session's resolver gives
 * them to CompressorModule and the builders that bind its sections; the getters are named as
 * those callers call them.
 */
public interface ParamSet
{
    /** Path of the channel's enable (mask) switch. */
    String getEnabled();

    /** Variant number of the channel, handed on by the view's getVariant. */
    int getVariant();

    String getOpticalBurn();

    String getMiThreshold();

    String getOpticalRecovery();

    String getMiGain();

    String getOpticalAttack();

    String getMiRelease();

    String getOpticalTransient();

    /** Path of the parallel (wet/dry) switch. */
    String getParallelOn();

    String getParallelWet();

    String getParallelDry();

    /** Paths of the compressor's side-chain filter. */
    ModuleContext getSidechain();

    /** Path of the side-chain mode choice. */
    String getSidechainMode();

    String getOptoPeakReduction();

    String getOptoLimit();

    String getCsInput();

    String getCsRelease();

    String getTransient();

    String getCsDist();

    String getPeak();

    String getLimit();

    String getPeakReduction();

    String getEmphasis();

    /** Path of the gate's on switch. */
    String getGateOn();

    String getGateThreshold();

    String getGateAttack();

    String getGateHold();

    String getGateRelease();

    String getGateRange();

    /** Paths of the gate's key (side-chain) filter. */
    ModuleContext getGateKey();

    /** Path of the low cut switch. */
    String getLowCutOn();

    String getLowCutFreq();

    /** Path of the high cut switch. */
    String getHighCutOn();

    String getHighCutFreq();

    /** Path of the insert on switch. */
    String getInsertOn();

    /** Path of the processor the insert returns from. */
    String getInsertSource();

    /** Path of the channel's mute, which the extended input section binds. */
    String getMute();

    /** Path of the channel's assignment to mute group index. */
    String getMuteGroup(int index);

    /** Path of the channel's assignment to DCA index. */
    String getDcaGroup(int index);

    /** Path of the input trim, which the extended filter section binds. */
    String getTrim();

    /** Path of the polarity switch, which the extended filter section binds. */
    String getInvert();

    /** Path of the meter point choice of the meter section. */
    String getMeterPoint();

    /** Path of the channel's send level to the channel of that index among the mixer's channels. */
    String getSendLevel(int mix);

    /** Path of the channel's send switch to the channel of that index among the mixer's channels. */
    String getSendOn(int mix);

    /** Path of the key (side-chain) source choice of the key section. */
    String getKeySource();

    /** Path of the mix mode switch of a mix channel. */
    String getMixMode();

    /**
     * Path of parameter index of the secondary dynamics (the output limiter of the mixes and
     * mains): 0 on, 1 threshold, 2 ratio, 3 attack, 4 release, 5 gain, 6 type.
     */
    String getSecondary(int param);

    /** Path of the channel's fader level, which the output section binds. */
    String getOutputLevel();

    /** Path of the channel's pan, which the output section binds. */
    String getOutputPan();

    /** Path of the processor of the channel's processor slot. */
    String getProcessor();

    /** Path of the input an input channel takes its signal from, by its index in its group. */
    String getSourceIndex();

    /** Path of the group of the input an input channel takes its signal from (an input group's key). */
    String getSourceGroup();

    /** Path of the channel's delay switch. */
    String getDelayOn();

    /** Path of the channel's delay time. */
    String getDelayTime();
}
