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
}
