/*
 * OffsetKind whose header code is fixed at 4096 and cannot be overridden.
 */
package blob.param2;

import blob.prim.OffsetKind;

public final class FixedCode extends OffsetKind {
    public final int headerCode() {
        return 4096;
    }
}
