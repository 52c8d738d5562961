/*
 * Builds a machine identifier from OSHI hardware data, plus a host label. fetchHwid joins the
 * computer model, the processor family, model and vendor, and the operating-system family into one
 * string. It hashes that string with HwidProvider.sha256Hex, and a missing digest algorithm
 * becomes an HwidException carrying only its message. getFingerprint returns the local host name,
 * or an OS name when the host name cannot be resolved.
 */
package blob.hwid;

import blob.hwid2.HwidException;
import blob.hwid2.HwidProvider;
import blob.util.OsUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.ComputerSystem;

public final class HardwareId implements HwidProvider
{
    @Override
    public final String fetchHwid() throws HwidException
    {
        final SystemInfo si = new SystemInfo();

        final ComputerSystem cs = si.getHardware().getComputerSystem();

        final CentralProcessor.ProcessorIdentifier c = si.getHardware().getProcessor().getProcessorIdentifier();

        StringBuilder o = new StringBuilder(cs.getModel() +
                c.getFamily() +
                c.getModel() +
                c.getVendor() +
                si.getOperatingSystem().getFamily());

        try
        {
            return HwidProvider.sha256Hex(o.toString());
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new HwidException(e.getMessage());
        }
    }

    @Override
    public final String getFingerprint()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e)
        {
            if (OsUtils.isLinux())
            {
                return "Linux";
            }
            else if (OsUtils.isWindows())
            {
                return "Windows";
            }
            // Any OS that OsUtils reports as neither Linux nor Windows is labelled OSX here.
            return "OSX";
        }
    }
}
