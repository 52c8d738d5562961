/*
 * Preset whose describe uses its own table of effect names instead of the one in Preset.
 */
package blob.effects;

public final class EffectPreset extends Preset {

    public EffectPreset() {
    }

    public EffectPreset(int presetId, int presetType, String presetName) {
        super(presetId, presetType, presetName);
    }

    @Override
    public final String describe() {
        return basicTypeName(presetType);
    }

    /**
     * Public so FlaggedPreset can use it. Types 2 to 5 give Reverb, types 7, 8, 9, 12 and 16 give
     * Modulator, and other values such as 1, 6 or 11 give a dash.
     */
    public static String basicTypeName(int type) {
        switch (type) {
            case 10:
                return "Delay";
            case 7:
            case 8:
            case 9:
            case 12:
            case 16:
                return "Modulator";
            case 13:
                return "Hyperbass";
            case 14:
                return "Gated Verb";
            case 2:
            case 3:
            case 4:
            case 5:
                return "Reverb";
            default:
                return "-";
        }
    }
}
