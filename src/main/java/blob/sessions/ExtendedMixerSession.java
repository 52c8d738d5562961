/*
 * A talkback session whose effects rack builds each block with ExtendedEffectsBlock instead of the
 * base EffectsBlock.
 */
package blob.sessions;

import blob.fx.EffectBankList;
import blob.fx.ExtendedEffectsBlock;
import blob.device10.PartBase;
import blob.rack2.Rack;

public class ExtendedMixerSession
        extends TalkbackMixerSession {

    public ExtendedMixerSession(
            PartBase a) {
        super(a);
    }

    @Override
    public Rack<?> createEffects() {
        return new EffectBankList(this,
                ExtendedEffectsBlock::new);
    }

}
