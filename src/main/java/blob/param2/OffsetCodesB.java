/*
 * Second band layout with header 4098. Every band base, state code and the flat offset base sit 29
 * below their counterparts in OffsetCodesA and OffsetCodes (for example 4144 versus 4173, and 4101
 * versus 4130).
 */
package blob.param2;

public final class OffsetCodesB extends OffsetCodes {
    public final int headerCode()
    {
        return 4098;
    }
    public final int getFlatOffset(int param) {
        return param + 4101;
    }
    public final int lowCode(int param) {
        return param + 4144;
    }
    public final int lowMidCode(int param) {
        return param + 4156;
    }
    public final int midCode(int param) {
        return param + 4168;
    }
    public final int highMidCode(int param) {
        return param + 4180;
    }
    public final int highCode(int param) {
        return param + 4204;
    }

    public final int stateCode(int param) {
        return param == 0 ? 4131 : 4130;
    }
}
