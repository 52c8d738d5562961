/*
 * QuadKind codes in which body, trailer and the upper pair are final, while header and the lower
 * pair (4104, 4105) stay open to subclasses. Each end code is one above its base.
 */
package blob.param2;

import blob.prim.QuadKind;

public class LevelCodes extends QuadKind {
    public int headerCode() {
        return 4096;
    }

    public final int bodyCode() {
        return 4097;
    }
    public final int trailerCode() {
        return 4098;
    }
    public final int upperEndCode() {
        return 4109;
    }
    public final int upperCode() {
        return 4108;
    }

    public int lowerCode() {
        return 4104;
    }

    public int lowerEndCode() {
        return 4105;
    }
}
