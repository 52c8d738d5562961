/*
 * DynamicsParams for a FullChainEffect. After the base constructor has filled every scale, it
 * replaces "gqM" with a fixed five-entry list in which "12-PEQ" is always present, whatever the
 * "neq" setting.
 */
package blob.dynparams;

import blob.chain3.FullChainEffect;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;

public final class FlexDynamicsParams extends DynamicsParams {
    public FlexDynamicsParams(FullChainEffect model) {
        super(model);
        scalesByName.put("gqM", new ChoiceScale("Model",
                new TextChoice[]{
                        new TextChoice("Const. Q", 0, 0),
                        new TextChoice("Prop. Q", 1, 1),
                        new TextChoice("Digi", 2, 2),
                        new TextChoice("Hybrid", 3, 3),
                        new TextChoice("12-PEQ", 23, 4)
                }));
    }
}
