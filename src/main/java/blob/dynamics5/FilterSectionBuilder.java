/*
 * Builds a ToolSelector for a pre-filter, with every parameter keyed under the controller's base
 * path plus ".flt.". It creates a filter switch, low- and high-cut bands, a four-way model
 * selector and two float parameters built as OptionFactory. The cut-order selectors are added only
 * when factory.hasChannel(20) holds. Before returning, the selector listens to its own mode
 * parameter and updateTools runs once with the current mode, so the tools match the loaded model
 * before any change arrives.
 */
package blob.dynamics5;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.effectbuild.EffectInstance;
import blob.mixer13.AbstractModule;
import blob.mixer13.PreFilter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.od.OptionFactory;
import blob.scale.BaseScale;
import blob.validation.Validator;

/**
 * Builds the filter section: filter switch, low cut, high cut, the model
 * selector and two band parameters.
 *
 * @see FilterBlock
 */
public final class FilterSectionBuilder extends AbstractModule<ToolSelector, EffectInstance> {

    private final PreFilter preFilter;
    /**
     * Set by the caller before build; when true, build returns the selector with none of its
     * parameters created.
     */
    public boolean disabled;

    /**
     * @param host the host instance
     * @param diff the pre-filter the block is created for
     */
    public FilterSectionBuilder(final EffectInstance host, final PreFilter diff) {
        super(host);
        this.preFilter = diff;
    }

    /**
     * Builds the filter block; when disabled the block is returned without
     * parameters.
     *
     * @return the filter block
     */
    public final ToolSelector build() {
        final ToolSelector dest = new ToolSelector(preFilter);
        if (disabled) {
            return dest;
        }

        // Every key shares this prefix, for example the base path followed by ".flt.lcf" for the
        // low-cut frequency.
        final String pname = factory.controller.basePath() + ".flt.";
        dest.bypassParam = boolParam(pname + "tf", false);
        dest.headTool = buildLowCutSection(pname);
        dest.tailTool = buildHighCutSection(pname);

        final Model<String> filterModelPrimary = stringParam(pname + "mdl", "TILT", new Validator[0]);
        // The four names match, by position, the choices with indices 0 to 3 in modelDefinition;
        // the default "TILT" is the first of them.
        dest.modeParam = new ChoiceOption(filterModelPrimary,
                new String[] { "TILT", "MAX", "AP1", "AP2" },
                FilterSectionBuilder::modelDefinition);
        final OptionFactory[] freqParams = new OptionFactory[2];
        for (int i = 0; i < freqParams.length; i++) {
            // Keys are the prefix plus "1" and "2", each defaulting to 0f, and each is added to
            // the registry like the other parameters.
            final OptionFactory param = new OptionFactory(registry, pname + (i + 1), 0f);
            registry.addHandler(param);
            freqParams[i] = param;
        }
        dest.params = freqParams;
        // The listener is added before the initial updateTools call, so later mode changes reach
        // the selector too.
        dest.modeParam.addListener(dest);
        dest.updateTools(dest.modeParam.getValue());

        return dest;
    }

    private FixedIndexMapper buildLowCutSection(final String pname) {
        final FixedIndexMapper bandDef = new FixedIndexMapper();
        bandDef.setEnabled(boolParam(pname + "lc", false));
        bandDef.setFreq(floatParam(pname + "lcf", io.lowCutFreq));
        if (factory.hasChannel(20)) {
            final Model<String> pfCutOrderPrimary = stringParam(pname + "lcs", "6", new Validator[0]);
            // The low cut offers orders 6, 12, 18 and 24, while the high cut offers only 6 and 12.
            bandDef.setType(new ChoiceOption(pfCutOrderPrimary,
                    new String[] { "6", "12", "18", "24" },
                    io.getScale("pLc")));
        }
        return bandDef;
    }

    private BandNode.HighCutBand buildHighCutSection(final String pname) {
        final BandNode.HighCutBand bandDef = new BandNode.HighCutBand();
        bandDef.setEnabled(boolParam(pname + "hc", false));
        bandDef.setFreq(floatParam(pname + "hcf", io.getScale("PhcF")));
        if (factory.hasChannel(20)) {
            final Model<String> pfCutOrderPrimary = stringParam(pname + "hcs", "6", new Validator[0]);
            bandDef.setType(new ChoiceOption(pfCutOrderPrimary,
                    new String[] { "6", "12" }, 
                    io.getScale("pHc")));
        }
        return bandDef;
    }

    private static BaseScale modelDefinition() {
        return new ChoiceScale("Model",
                new TextChoice[] {
                    new TextChoice("Tilt", 1000, 0),
                    new TextChoice("Maximizer", 1001, 1),
                    new TextChoice("AP 90", 1002, 2),
                    new TextChoice("AP 180", 1003, 3),
                });
    }

    /**
     * Low-cut band whose getOrder ignores both of its arguments and returns 19.
     */
    public static final class FixedIndexMapper extends BandNode.LowCutBand {
        @Override
        public final int getOrder(final Band filter, final int orderIndex) {
            return 19;
        }
    }

}
