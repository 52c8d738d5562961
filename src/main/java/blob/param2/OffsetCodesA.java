/*
 * Adds band codes to OffsetCodes, each being param plus a fixed base (low 4173 up to high 4233).
 * The state code is 4160 for param 0 and 4159 otherwise.
 */
package blob.param2;

public final class OffsetCodesA extends OffsetCodes {
    public final int lowCode(int param) {
        return param + 4173;
    }
    public final int lowMidCode(int param) {
        return param + 4185;
    }
    public final int midCode(int param) {
        return param + 4197;
    }
    public final int highMidCode(int param) {
        return param + 4209;
    }
    public final int highCode(int param) {
        return param + 4233;
    }

    public final int stateCode(int param) {
        return param == 0 ? 4160 : 4159;
    }
}
