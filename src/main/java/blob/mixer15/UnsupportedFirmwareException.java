/*
 * Reports firmware that no configuration accepts, carrying the configuration selectFirmware judged
 * nearest so callers can show it.
 */
package blob.mixer15;

import blob.errors.BaseException;
import blob.device10.PartBase;

@SuppressWarnings("serial")
public final class UnsupportedFirmwareException extends BaseException
{
    public final PartBase firmware;

    public UnsupportedFirmwareException(PartBase firmware)
    {
        super("Firmware not supported");
        this.firmware = firmware;
    }
}
