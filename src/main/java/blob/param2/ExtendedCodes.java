/*
 * Moves ConfigCodes' trailer, footer and end codes to 4129 to 4131 and adds parameter codes 4125
 * to 4128 for 20 to 23. Other parameters go to ConfigCodes, so 19 still throws.
 */
package blob.param2;

public class ExtendedCodes extends ConfigCodes {
    public int trailerCode() {
        return 4129;
    }
    public int footerCode() {
        return 4130;
    }
    public int endCode() {
        return 4131;
    }

    public int paramCode(int param) {
        return switch (param) {
            case 20 -> 4125;
            case 21 -> 4126;
            case 22 -> 4127;
            case 23 -> 4128;
            default -> super.paramCode(param);
        };
    }
}
