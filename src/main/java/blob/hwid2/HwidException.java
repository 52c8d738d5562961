package blob.hwid2;

import blob.errors.BaseException;

/**
 * A failure to retrieve the hardware identifier.
 */
public final class HwidException extends BaseException {
    /**
     * Carries a text reason for the failure.
     */
    public HwidException(String reason) {
        super(reason);
    }
}
