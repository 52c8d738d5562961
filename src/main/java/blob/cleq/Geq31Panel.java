/*
 * An equalizer module that, on reset, builds one 31-band GEQ band for each configured slot and
 * registers them together as one page node. Each band takes its enabled model, level models and
 * bypass binding from the section's operator at the same index. The section must therefore have at
 * least that many operators filled in before reset is called.
 */
package blob.cleq;

import blob.base2.NotBinding;
import blob.fx6.OperatorSection;
import blob.fx6.OperatorSection.OperatorData;
import blob.mixer34.ListNode;
import blob.geq.Geq31.Geq31Band;
import blob.fx4.ParamKeys;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public class Geq31Panel extends Module<OperatorSection> {
    private final Geq31Band[] bands;

    public Geq31Panel(OperatorSection context, int bands) {
        super(context);
        this.bands = new Geq31Band[bands];
    }

    @Override
    public final void reset() {
        final ListNode<Propagator> node = new ListNode<Propagator>(Propagator.class);
        // Band i reads bank.operators[i]. With two bands this needs operators[0] and operators[1],
        // which OperatorGroupBuilder creates.
        for (int i=0; i < bands.length; i++) {
            final OperatorData op = bank.operators[i];

            final Geq31Band band = new Geq31Band();
            // Bands are lettered from A: index 0 gives "A" and index 1 gives "B".
            band.getProperties().name = String.valueOf((char) ('A' + i));
            // The same enabled model feeds both the bypass parameter, through NotBinding, and the
            // band's enabled state, so both come from one source.
            band.setParam(ParamKeys.bypassKey, new NotBinding(op.enabled));
            band.setEnabled(op.enabled);
            band.setLevels(bank.operators[i].levels);
            bands[i] =  band;
            node.addChild(band, false);
        }
        addNode(node, ParamKeys.pageKey);
    }

    @Override
    public String getModuleName() {
        return "31 GEQ";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.EQ;
    }

    @Override
    public final boolean isEqualizer() {
        return true;
    }
}
