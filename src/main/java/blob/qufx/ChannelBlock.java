/*
 * A de-esser page that, after the inherited reset, sets its detector to port 0 of its bank; the
 * bank must be an SqEffectChain.
 */
package blob.qufx;

import blob.sqrack.SqEffectChain;
import blob.modules5.DeEsserPage;

public final class ChannelBlock extends DeEsserPage {
    public ChannelBlock(ProcessorChain chain) {
        super(chain);
    }

    @Override
    public final void reset() {
        super.reset();
        this.detector = ((SqEffectChain) this.bank).getPort(0);
    }
}
