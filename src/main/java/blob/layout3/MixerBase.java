package blob.layout3;

import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;

public abstract class MixerBase extends AbstractMixer {
    /**
     * Stereo FX send channel.
     */
    public final Channel stFxSend = new Channel("St FX send", "StFxSnd",
            2, 2, true);
    /**
     * Stereo mix channel.
     */
    public final Channel stMix = new Channel("St Mix", "StMix",
            4, 4, true);
    /**
     * Stereo group channel.
     */
    public final Channel stGroup = new Channel("St Group", "StGrp",
            5, 5, true);
    /**
     * Stereo matrix channel.
     */
    public final Channel stMatrix = new Channel("St Matrix", "StMtx",
            7, 7, true);
    /**
     * Stereo main channel.
     */
    public final Channel stMain = new Channel("St Main", "StMain",
            6, 6, true);
    /**
     * The stereo main (LR) under the name the Qu scene loader (channeldata.SysexLoader) reads it
     * by: the one stereo bus between the stereo mixes and the stereo groups.
     */
    public final Channel stCue = mainType;
    /**
     * Monitor output channel (mono).
     */
    public final Channel monitor = new Channel("Monitor", "Mon",
            -1, 4, false);
    /**
     * UFX send channel.
     */
    public Channel ufxSend = new Channel("UFX Snd", "UFX",
            101, 2);
    /**
     * UFX return channel.
     */
    public Channel ufxReturn = new Channel("UFX Ret", "UFX R",
            102, 3);
    /**
     * Extra UFX channel; not set here.
     */
    public Channel ufxExtra;
    /**
     * Primary output channel count chosen for the layout.
     */
    protected int outputCount;

    /**
     * Marks FX returns as stereo and links each stereo channel to its mono parent.
     */
    public MixerBase() {
        // FX returns are always stereo. Each stereo bundle is linked to its mono counterpart, and
        // subclasses may clear these links.
        fxReturnType.stereo = true;
        stFxSend.parent = fxSendType;
        stMix.parent = mixType;
        stGroup.parent = groupType;
        stMatrix.parent = matrixType;
        stMain.parent = mainType;
    }

    /**
     * Returns the total width including stereo send, mix, group, matrix, main, and monitor channels.
     *
     * @return the total channel width
     */
    @Override
    public int totalWidth() {
        // The stereo bundles and the monitor are added to the widths counted by the superclass.
        return super.totalWidth() + stMix.length + stFxSend.length + stGroup.length +
                stMatrix.length + stMain.length + monitor.length;
    }

    /**
     * Returns the default level (18).
     *
     * @return the default level
     */
    @Override
    public final float defaultLevel() {
        return 18.0F;
    }
}
