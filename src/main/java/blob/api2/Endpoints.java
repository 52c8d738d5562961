/*
 * Declares a mixer setter and getters for the service and the version info.
 */
package blob.api2;

import blob.mixer15.Mixer;
import blob.mixservice.MixService;
import blob.version.VersionInfo;

public interface Endpoints
{
    public void  setConsole(Mixer x);

    public MixService getApp();

    public VersionInfo getRouter();
}
