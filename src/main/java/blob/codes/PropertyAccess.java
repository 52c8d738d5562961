package blob.codes;

/**
 * The per-channel property codes of one console, as the parameter formatter reads them for the
 * fader level key and the per-slot gain, pan, send, bus level and input source keys: the code of
 * each entry, and the code the console gives it.
 */
public abstract class PropertyAccess {

    public final int faderLevel;
    public final int channelGain;
    public final int channelPan;
    public final int sendLevel;
    public final int sendPan;
    public final int busLevel;
    public final int inputSource;

    protected PropertyAccess(int faderLevel, int channelGain, int channelPan, int sendLevel,
            int sendPan, int busLevel, int inputSource) {
        this.faderLevel = faderLevel;
        this.channelGain = channelGain;
        this.channelPan = channelPan;
        this.sendLevel = sendLevel;
        this.sendPan = sendPan;
        this.busLevel = busLevel;
        this.inputSource = inputSource;
    }

    /** The code the console gives the entry code. */
    public abstract int resolve(int code);
}
