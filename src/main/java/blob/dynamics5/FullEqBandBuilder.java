/*
 * EqBandBuilder with the band count fixed at six and thirteen types offered for both end bands.
 * The inherited build binds four raw parameters to each end band and three to each peaking band: 4
 * + 6 × 3 + 4 gives 26 controls taken in order from the processor.
 */
package blob.dynamics5;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.FilterFactory;
import blob.scale.BaseScale;

/**
 * Band builder with six peaking bands and thirteen band types for the
 * leading and trailing bands.
 */
public final class FullEqBandBuilder extends EqBandBuilder {

    public FullEqBandBuilder() {
        super(6);
    }

    @Override
    final String[] bandTypes() {
        // The names line up by position with the choices in both type scales, so name i is the
        // choice with index i.
        return new String[] { "PEQ", "SHV", "CUT", "BW6", "BW12", "BS12", "LR12", "BW18", "BW24", "BS24", "LR24", "BW48", "LR48" };
    }

    @Override
    final BaseScale primaryTypeDef() {
        // Used for the leading band; the trailing band takes secondaryTypeDef.
        return new ChoiceScale("Type", new TextChoice[] {
                FilterFactory.createFilter(0, 0),
                FilterFactory.createFilter(4, 1),
                FilterFactory.createFilter(3, 2),
                FilterFactory.createFilter(23, 3),
                FilterFactory.createFilter(24, 4),
                FilterFactory.createFilter(20, 5),
                FilterFactory.createFilter(30, 6),
                FilterFactory.createFilter(25, 7),
                FilterFactory.createFilter(26, 8),
                FilterFactory.createFilter(22, 9),
                FilterFactory.createFilter(31, 10),
                FilterFactory.createFilter(27, 11),
                FilterFactory.createFilter(32, 12) });
    }

    @Override
    final BaseScale secondaryTypeDef() {
        return new ChoiceScale("Type", new TextChoice[] {
                FilterFactory.createFilter(0, 0),
                FilterFactory.createFilter(5, 1),
                FilterFactory.createFilter(2, 2),
                FilterFactory.createFilter(36, 3),
                FilterFactory.createFilter(37, 4),
                FilterFactory.createFilter(33, 5),
                FilterFactory.createFilter(41, 6),
                FilterFactory.createFilter(38, 7),
                FilterFactory.createFilter(39, 8),
                FilterFactory.createFilter(35, 9),
                FilterFactory.createFilter(42, 10),
                FilterFactory.createFilter(40, 11),
                FilterFactory.createFilter(43, 12) });
    }

}
