/*
 * Room variant of RevHDEffect with the same parameters; only the reported module name differs.
 */
package blob.effects9;

public final class RevHDRoomEffect extends RevHDEffect {

    public RevHDRoomEffect(EffectBase bank, boolean loRatio) {
        super(bank, loRatio);
    }

    @Override
    public final String getModuleName() {
        return "RevHDRoom";
    }
}
