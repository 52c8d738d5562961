/*
 * A ThresholdPointController that also owns an integer type parameter, which defaults to 0, is
 * labelled from the band's fourth offset, is scaled by the console clock scale named cid, and is
 * registered with the console lookup.
 */
package blob.eq;

import blob.params7.IntegerParam;
import blob.prim.OffsetKind;
import blob.processors2.DynamicsProcessor;

public final class BandTypeStage extends ThresholdPointController
{
    BandTypeStage(DynamicsProcessor console, int band, OffsetKind type, EqualizerChain eq, String cid)
    {
        super(console, band, type, eq);
        final IntegerParam control =  new IntegerParam(console.lookup,
            type.labelFor(type.getOffsetFourth(band)), Integer.valueOf(0),
            console.clock.getScale(cid));
        setType(control);
        console.lookup.addHandler(control);
    }
}
