/*
 * Reuses Reverb Hall's parameter layout, reported under the module name Reverb Room.
 */
package blob.delayreverb;

public final class ReverbRoom extends ReverbHall {
    public ReverbRoom(EffectBank bank) {
        super(bank);
    }

    @Override
    public final String getModuleName() {
        return "Reverb Room";
    }
}
