/*
 * Signals firmware newer than any configuration supports; connect rethrows it carrying the latest
 * configuration for the connection type.
 */
package blob.mixer15;

import blob.errors.BaseException;
import blob.device10.PartBase;

@SuppressWarnings("serial")
public final class FirmwareTooNewException extends BaseException
{
    public final PartBase firmware;

    public FirmwareTooNewException()
    {
        this(null);
    }

    public FirmwareTooNewException(PartBase firmware)
    {
        super("Firmware too new");
        this.firmware = firmware;
    }
}
