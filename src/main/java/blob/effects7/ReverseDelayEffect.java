/*
 * Sets up a reverse delay by reusing the delay parameters of TapeDelay, starting from bank tap
 * 200.
 */
package blob.effects7;

import blob.multifx.MultiFxEngine;

public final class ReverseDelayEffect extends TapeDelay {
    public ReverseDelayEffect(MultiFxEngine bank) {
        super(bank);
    }

    @Override
    public final void reset() {
        addDelayParams(200);
    }

    @Override
    public final String getModuleName() {
        return "Reverse Delay";
    }
}
