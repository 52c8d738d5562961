/*
 * A variant of the 31-band GEQ panel that builds two bands instead of one and reports its own
 * module name.
 */
package blob.cleq;

import blob.fx6.OperatorSection;

public final class FlexGeqPanel extends Geq31Panel {

    public FlexGeqPanel(OperatorSection context) {
        super(context, 2);
    }

    @Override
    public final String getModuleName() {
        return "Flex 15 GEQ";
    }

}
