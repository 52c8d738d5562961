package blob.dynparams;

public final class DbScale {
    // Raw values are tenths of a dB, offset by 32768.
    public static float rawToDb(int val) {
        // Worked example: raw 32868 gives (32868 - 32768) / 10 = 10.0 dB, and raw 32768 gives 0
        // dB.
        return (val - 32768) / 10.0F;
    }
}
