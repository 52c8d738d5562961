/*
 * Scale set for ExtDevice that extends DynamicsParams by putting choice scales into scalesByName.
 * It does so once in the constructor and again each time putNeqTypes runs after the base types.
 */
package blob.params6;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.device9.ExtDevice;
import blob.dynparams.DynamicsParams;
import blob.equalizer4.FilterFactory;

public final class ParamTable
        extends DynamicsParams {
    public ParamTable(ExtDevice dev) {
        super(dev);
        // Each TextChoice carries a label and two numbers, which need not match: 12-PEQ pairs 23
        // with 4.
        this.scalesByName.put("gqM", new ChoiceScale("Model", new TextChoice[]{new TextChoice("Const. Q", 0, 0), new TextChoice("Prop. Q", 1, 1), new TextChoice("Digi", 2, 2), new TextChoice("Hybrid", 3, 3), new TextChoice("12-PEQ", 23, 4)}));
    }

    @Override
    public final void putNeqTypes() {
        super.putNeqTypes();
        // The base types are put first, and these three scales follow.
        this.scalesByName.put("neqTypeF", new ChoiceScale("Type", new TextChoice[]{FilterFactory.createFilter(7, 1284), FilterFactory.createFilter(8, 4), FilterFactory.createFilter(10, 516), FilterFactory.createFilter(18, 1028), FilterFactory.createFilter(4, 1), FilterFactory.createFilter(0, 0)}));
        this.scalesByName.put("preampLc", new ChoiceScale("Type", new TextChoice[]{FilterFactory.createFilter(23, 5), FilterFactory.createFilter(24, 0), FilterFactory.createFilter(25, 1), FilterFactory.createFilter(26, 2), FilterFactory.createFilter(21, 3)}));
        // List order differs from the third numbers, so Ducker comes last yet carries 1.
        this.scalesByName.put("ufxCm", new ChoiceScale("Model", new TextChoice[]{new TextChoice("Gate", 12, 0), new TextChoice("Expander", 19, 2), new TextChoice("Compressor", 20, 3), new TextChoice("Ducker", 7, 1)}));
    }
}
