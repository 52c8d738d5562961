/*
 * Sets up the reverse effect from the gated parameters inherited from Gated, starting at bank tap
 * 139.
 */
package blob.effects7;

import blob.multifx.MultiFxEngine;

public final class ReverseEffect extends Gated {
    public ReverseEffect(MultiFxEngine bank) {
        super(bank);
    }

    @Override
    public final void reset() {
        addGatedParams(139);
    }

    @Override
    public final String getModuleName() {
        return "Reverse";
    }
}
