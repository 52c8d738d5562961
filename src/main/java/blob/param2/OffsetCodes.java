/*
 * FlatKind whose flat offset is param plus 4130, so 0 gives 4130.
 */
package blob.param2;

import blob.prim.FlatKind;

public class OffsetCodes extends FlatKind {
    @Override
    public int getFlatOffset(int param) {
        return param + 4130;
    }
}
