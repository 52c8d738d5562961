/*
 * A SourceChannel with a fixed delta of -8 for every band and index, and an order of 3 when param
 * is 0, otherwise 2.
 */
package blob.crossover;

import blob.equalizer4.Band;
import blob.equalizer4.CurveFunction;
import blob.mixer13.SourceChannel;

public class SlopeFilter extends SourceChannel
{
    public SlopeFilter(CurveFunction func)
    {
        super(func);
    }

    @Override
    public float getDelta(int band, int index)
    {
        return -8.0F;
    }

    @Override
    public int getOrder(Band obj, int param)
    {
        if(param == 0)
            return 3;
        return 2;
    }
}
