package blob.dynamics5;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.FilterFactory;
import blob.scale.BaseScale;

/**
 * Band builder offering three band types (PEQ, SHV, CUT) for the leading
 * and trailing bands. Only the type names and the type scales differ from
 * {@link EqBandBuilder}; the build sequence is inherited unchanged.
 */
public final class CompactEqBandBuilder extends EqBandBuilder {

    public CompactEqBandBuilder(final int bandCount) {
        super(bandCount);
    }

    @Override
    final String[] bandTypes() {
        // The names here and the choices of both type scales below are matched by position, so all
        // three lists must keep the same length and order.
        return new String[] { "PEQ", "SHV", "CUT" };
    }

    @Override
    final BaseScale primaryTypeDef() {
        // The second argument to createFilter is the choice index, running 0, 1, 2 in list order.
        return new ChoiceScale("Type", new TextChoice[] {
                FilterFactory.createFilter(0, 0),
                FilterFactory.createFilter(4, 1),
                FilterFactory.createFilter(3, 2) });
    }

    @Override
    final BaseScale secondaryTypeDef() {
        return new ChoiceScale("Type", new TextChoice[] {
                FilterFactory.createFilter(0, 0),
                FilterFactory.createFilter(5, 1),
                FilterFactory.createFilter(2, 2) });
    }

}
