/*
 * Fixed gain scale from -18 to 18 built on DbRange.
 */
package blob.dynamics3;

import blob.range.DbRange;

final class GainParam extends DbRange {
        public GainParam() {
                super("Gain", -18f, 18f, 0.1f, 1);
        }
}
