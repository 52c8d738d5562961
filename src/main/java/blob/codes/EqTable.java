package blob.codes;

/**
 * The EQ, delay and dynamics codes of one console, as the parameter formatter reads them for the
 * high-pass, EQ, delay, dynamics, phantom and meter peak keys: the code of each entry, and the
 * code the console gives it.
 */
public abstract class EqTable {

    public final int highPassCode;
    public final int eqFreqCode;
    public final int eqGainCode;
    public final int delayTimeCode;
    public final int dynThresholdCode;
    public final int dynRatioCode;
    public final int phantomCode;
    public final int meterPeakCode;

    protected EqTable(int highPassCode, int eqFreqCode, int eqGainCode, int delayTimeCode,
            int dynThresholdCode, int dynRatioCode, int phantomCode, int meterPeakCode) {
        this.highPassCode = highPassCode;
        this.eqFreqCode = eqFreqCode;
        this.eqGainCode = eqGainCode;
        this.delayTimeCode = delayTimeCode;
        this.dynThresholdCode = dynThresholdCode;
        this.dynRatioCode = dynRatioCode;
        this.phantomCode = phantomCode;
        this.meterPeakCode = meterPeakCode;
    }

    /** The code the console gives the entry code. */
    public abstract int resolve(int code);
}
