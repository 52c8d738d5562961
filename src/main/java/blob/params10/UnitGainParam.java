package blob.params10;

public final class UnitGainParam
    extends ThresholdParam
{
    public UnitGainParam() {
        // Starts at the top of the -90 to +6 dB range.
        super.value = 1f;
    }
}
