/*
 * Signals firmware older than every configuration tried, asking the user to update.
 */
package blob.mixer15;

import blob.errors.BaseException;

@SuppressWarnings("serial")
public final class FirmwareTooOldException extends BaseException
{
    public FirmwareTooOldException()
    {
        super("Firmware too old - please update your mixer");
    }
}
