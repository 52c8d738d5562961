package blob.sections;

import java.util.ArrayList;
import java.util.List;

import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.filter.FilterSection;
import blob.mixer13.AbstractModule;
import blob.mixer13.PreFilter;
import blob.params.ParamSet;
import blob.view2.BaseView;

/**
 * Builds a channel view's filter section: a pre-filter holding a low cut band and a high cut band,
 * each present only when enabled before build. The view hands the builder over unbuilt.
 */
public final class FilterSectionBuilder extends AbstractModule<PreFilter, BaseView<?, ParamSet>> implements FilterSection<PreFilter> {
    private boolean lowCut;
    private boolean highCut;
    /** Whether the section also holds the trim and the polarity switch. */
    public boolean extended;

    public FilterSectionBuilder(BaseView<?, ParamSet> view) {
        super(view);
    }

    /** Adds the low cut band to the section. */
    public final void enableLowCut() {
        lowCut = true;
    }

    /** Adds the high cut band to the section. */
    public final void enableHighCut() {
        highCut = true;
    }

    @Override
    public final PreFilter build() {
        PreFilter filter = new PreFilter();
        // The low cut band comes first, as in the other pre-filters.
        List<Band> bands = new ArrayList<>();
        if (lowCut) {
            BandNode.LowCutBand band = new BandNode.LowCutBand();
            band.setEnabled(boolParam(factory.handler.getLowCutOn(), false));
            band.setFreq(floatParam(factory.handler.getLowCutFreq(), io.lowCutFreq));
            bands.add(band);
        }
        if (highCut) {
            BandNode.HighCutBand band = new BandNode.HighCutBand();
            band.setEnabled(boolParam(factory.handler.getHighCutOn(), false));
            band.setFreq(floatParam(factory.handler.getHighCutFreq(), io.freqScale));
            bands.add(band);
        }
        filter.setFilters(bands.toArray(new Band[0]));
        if (extended) {
            filter.setTrim(floatParam(factory.handler.getTrim(), io.trim));
            filter.setInvert(boolParam(factory.handler.getInvert(), false));
        }
        return filter;
    }
}
