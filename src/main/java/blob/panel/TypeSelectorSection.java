package blob.panel;

import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.model3.Model;
import blob.table2.ResourceChannelBuilder;

/**
 * Input section of one strip of a delay-line mixer (map id 0): the strip's input type, the single
 * field of the id's block; with the type selector (map id 6 as well) the preamp's trim, polarity
 * and tap join it.
 */
public final class TypeSelectorSection extends AbstractModule<PreFilter, ResourceChannelBuilder> {

    private ListSectionBuilder typeSelector;

    public TypeSelectorSection(final ResourceChannelBuilder strip) {
        super(strip);
    }

    /** Adds the preamp fields of the strip (map id 6) to the section. */
    public final void createTypeSelector(final ResourceChannelBuilder strip) {
        typeSelector = new ListSectionBuilder(strip);
    }

    @Override
    public final PreFilter build() {
        final PreFilter input = new PreFilter();
        final Model<Integer> type = paramSource.forInt(String.valueOf(factory.resourceSet.rootOffset()), 0);
        registry.addHandler(type);
        input.setParam(ParamKeys.type, type);
        if (typeSelector != null) {
            typeSelector.bindInput(input);
        }
        return input;
    }
}
