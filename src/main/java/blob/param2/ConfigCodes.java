package blob.param2;

import blob.paths.EventRouter;
import blob.prim.PointKind;

public class ConfigCodes extends PointKind {
    public int headerCode()
    {
        return 4105;
    }
    public int endCode()
    {
        return 4127;
    }
    public int trailerCode()
    {
        return 4125;
    }
    public int footerCode()
    {
        return 4126;
    }

    /**
     * Maps a parameter index to its code. Indexes 15 and 16 are swapped relative to the sequence
     * (4122 then 4121), 19 and 20 to 23 are unmapped here, and 24 yields 0 rather than a code.
     */
    public int paramCode(int param) {
        return switch(param) {
            case 0 -> 4106;
            case 1 -> 4107;
            case 2 -> 4108;
            case 3 -> 4109;
            case 4 -> 4110;
            case 5 -> 4111;
            case 6 -> 4112;
            case 7 -> 4113;
            case 8 -> 4114;
            case 9 -> 4115;
            case 10 -> 4116;
            case 11 -> 4117;
            case 12 -> 4118;
            case 13 -> 4119;
            case 14 -> 4120;
            case 15 -> 4122;
            case 16 -> 4121;
            case 17 -> 4123;
            case 18 -> 4124;
            case 24 -> 0;
            // Any index not listed, including 19 and negatives, throws.
            default -> throw new RuntimeException();
        };
    }
    /*
     * The compressor builder's codes on these consoles: the mode is the header code, the parallel
     * path's on switch, wet and dry levels the trailer, footer and end codes (4125 to 4127), and
     * the models' extra parameters the parameter codes.
     */
    @Override
    public int modeId() { return headerCode(); }

    @Override
    public int parallelOnId() { return trailerCode(); }

    @Override
    public int wetId() { return footerCode(); }

    @Override
    public int dryId() { return endCode(); }

    @Override
    public int extraId(int index) { return paramCode(index); }

    /**
     * Intentionally sends nothing at this level; subclasses may override.
     */
    public void sendData(byte[] data, EventRouter sender)
    {

    }
}
