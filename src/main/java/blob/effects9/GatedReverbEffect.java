/*
 * Gated reverb that keeps the parameters its EarlyRefParams parent registers in reset and adds a
 * Type A/B choice read from slot 0.
 */
package blob.effects9;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;

public class GatedReverbEffect extends EarlyRefParams {

    public GatedReverbEffect(EffectBase bank) {
        super(bank);
    }

    @Override
    public final void reset() {
        // super.reset runs first, so the "type" binding is set after the parent's keys.
        super.reset();
        setParam("type", bank.params[0].integerBinding(new ChoiceScale("Type A/B", new TextChoice[]{
                new TextChoice("Type-A", 0, 0),
                new TextChoice("Type-B", 1, 1)
        })));
    }

    @Override
    public String getModuleName() {
        return "Gated Reverb";
    }

}
