/*
 * Builds a channel's EQ: an on/off parameter at "/eq/on" that starts on, plus bandCount bands,
 * with the outer bands made shelf bands when withShelves is set. processBand decides per band
 * whether it contributes to the response. updateBand resets a band's type to choice 2 after the
 * base update.
 */
package blob.channel17;

import blob.mixerapp.BaseMixerApp;
import blob.paths.Dispatcher;
import blob.equalizer4.Band;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.model3.Model;
import blob.eqcurve.FilterResponse;
import blob.channel6.ChannelStrip;

public final class EqSection extends BandEditor {
    public EqSection(ChannelStrip channelStrip, int bandCount, boolean withShelves) {
        super(channelStrip);
        String name3 = channelStrip.stripParams.getChannelPath();
        Dispatcher dispatcher = channelStrip.lookup;
        Model<Boolean> eqOnParam = channelStrip.channelSet.adapterFactory.forBoolean(name3 + "/eq/on", true);
        setEnabled(eqOnParam);
        dispatcher.addHandler(eqOnParam);
        EqBand[] eqBandArr = new EqBand[bandCount];
        int firstBand = 0;
        // the outer bands (1 and 6) offer the extended type lists
        if (withShelves) {
            // With shelves, bandCount must be at least 6, or writing index 5 throws
            // ArrayIndexOutOfBoundsException; the loop is then limited to indices 1 to 4, so
            // bandCount 6 gives shelves at 0 and 5 and plain bands at 1 to 4.
            eqBandArr[0] = new EqShelfBand(name3 + "/eq/", channelStrip, 1, this);
            eqBandArr[5] = new EqShelfBand(name3 + "/eq/", channelStrip, 6, this);
            firstBand = 1;
            bandCount = 5;
        }
        for (int band = firstBand; band < bandCount; band++) {
            eqBandArr[band] = new EqBand(name3 + "/eq/", channelStrip, band + 1, this);
        }
        setBands(eqBandArr);
        applyTo(null);
    }

    @Override
    public final boolean processBand(FilterResponse response, float[] values, Band band, int bandIndex, boolean changed) {
        super.processBand(response, values, band, bandIndex, changed);
        // When the EQ is off, the caller's changed flag is returned unchanged after the base
        // processing.
        if (!getEnabled().getValue().booleanValue()) {
            return changed;
        }
        int length = this.bands.length;
        // With six or more bands, the second band and the second-to-last band contribute only
        // while their outer neighbour's type is 5 or below, i.e. one of the six base choices; e.g.
        // band 0 set to type 8 makes band 1 return false. With fewer bands, every band returns
        // true.
        if (length >= 6) {
            if (bandIndex == 1) {
                if (this.bands[0].getType().getValue().intValue() <= 5) {
                    return true;
                }
                return false;
            } else if (bandIndex == length - 2) {
                if (this.bands[length - 1].getType().getValue().intValue() <= 5) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public final void updateBand(Band band, int bandIndex, Object obj) {
        super.updateBand(band, bandIndex, obj);
        BandNode bandNode = this.bands[bandIndex];
        // Bands without a type model are left as they are.
        if (bandNode.getType() == null) {
            return;
        }
        // The type is set to choice 2, with this editor as the source.
        bandNode.getType().setValue(2, this);
    }
}
