package blob.param2;

import blob.prim.QuadKind;

/**
 * Header, lower and lower-end codes stay overridable; the others are fixed by final.
 */
public class LevelCodes extends QuadKind {
    @Override
    public int headerCode() {
        return 4096;
    }

    @Override
    public final int bodyCode() {
        return 4097;
    }
    @Override
    public final int trailerCode() {
        return 4098;
    }
    /**
     * Upper end is one past upper (4108 to 4109); lower follows the same pattern (4104 to 4105).
     */
    @Override
    public final int upperEndCode() {
        return 4109;
    }
    @Override
    public final int upperCode() {
        return 4108;
    }

    @Override
    public int lowerCode() {
        return 4104;
    }

    @Override
    public int lowerEndCode() {
        return 4105;
    }
}
