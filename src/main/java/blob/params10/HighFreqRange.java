/*
 * De-esser band of 2 to 15 kHz whose log base is rebased to 2000 Hz with ratio 7.5. As a result,
 * the band ends fall exactly on positions 0 and 1.
 */
package blob.params10;

final class HighFreqRange extends FreqParam {

    public HighFreqRange() {
        super( 2000f, 15000f );
    }

    @Override
    protected final float positionToFreq(
        final float position )
    {
        return Math.round( 2000.0 *
                Math.pow( 7.5, position ) );
    }

    @Override
    protected final float freqToPosition(
        final float frequency )
    {
        return (float) ( Math.log( frequency / 2000f ) / Math.log( 7.5 ) );
    }
}
