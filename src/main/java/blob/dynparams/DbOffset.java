/*
 * Shifts a value down by 18, so 18 reads as 0.
 */
package blob.dynparams;

import blob.ek.DbConverter;

public final class DbOffset implements DbConverter {
    @Override
    public final float toDb(float v) {
        return v - 18.0F;
    }
}
