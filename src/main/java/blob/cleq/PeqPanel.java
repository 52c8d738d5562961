/*
 * An EQ module that shows the section's existing envelope generators as lettered PEQ pages and
 * forwards slot updates to them. Unlike the GEQ panels it creates no bands. It reuses the
 * envelopes OperatorGroupBuilder placed on the section, so envelopes must be set before reset.
 */
package blob.cleq;

import blob.fx6.OperatorSection;
import blob.mixer34.ListNode;
import blob.fx4.ParamKeys;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class PeqPanel extends Module<OperatorSection> {

    public PeqPanel(OperatorSection context) {
        super(context);
    }

    @Override
    public final void reset() {
        final ListNode<Propagator> node = new ListNode<Propagator>(Propagator.class);
        for (int i=0; i < bank.envelopes.length; i++) {
            final EnvelopeGenerator envelope = bank.envelopes[i];
            // The rename changes the shared envelope objects themselves, so each reset letters
            // them A, B and onward again.
            envelope.getProperties().name = String.valueOf((char) ('A' + i));
            node.addChild(envelope, false);
        }
        addNode(node, ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName() {
        return "PEQ";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.EQ;
    }

    @Override
    public final boolean isEqualizer() {
        return true;
    }

    @Override
    public final void propagateSlot(int id, Object value) {
        // id indexes envelopes directly. It must be below envelopes.length, or
        // ArrayIndexOutOfBoundsException is thrown.
        bank.envelopes[id].applyTo(value);
    }

}
