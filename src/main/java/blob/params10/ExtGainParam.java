/*
 * TapParams set whose single change is a wider input gain scale, -40 to 50 dB in 0.2 dB steps;
 * Processor.createMeters builds it.
 */
package blob.params10;

import blob.ek.NumericScale;
import blob.processor2.Processor;
import blob.scale.BaseScale;

public final class ExtGainParam
    extends TapParams
{
    public ExtGainParam( final Processor mixer )
    {
        super( mixer );
    }

    @Override
    public final BaseScale createGain()
    {
        return new NumericScale(
            ( -40f ), 50f, .2f, " dB", 1, "Gain" );
    }
}
