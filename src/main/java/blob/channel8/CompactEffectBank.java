/*
 * Effect bank whose eight strips are built as ExtendedEffectRack, which swaps in larger effect
 * lists while keeping this bank's layout and labels.
 */
package blob.channel8;

public final class CompactEffectBank extends EffectBank {
    public CompactEffectBank(blob.mixerapp.CoreMixerApp mixerApp) {
        super(mixerApp);
    }

    @Override // blob.channel8.EffectBank
    protected final EffectRack createStrip(int index, blob.mixerapp.BaseMixerApp mixerApp) {
        return new ExtendedEffectRack(this, index, "/fx/", mixerApp);
    }
}
