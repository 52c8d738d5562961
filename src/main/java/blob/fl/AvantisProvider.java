/*
 * Connects to Avantis consoles: the constructor passes the JSON config, a bridge finder and a
 * device client to the base connection, and each session it creates is a DeviceSession over that
 * mixer.
 */
package blob.fl;

import blob.network2.DeviceClient;
import blob.discovery2.DeviceFinder;
import blob.devson.JsonObject;
import blob.mixer16.MixerStateSerializer;
import blob.console3.InitSequence;
import blob.console3.MeteringProcessor;
import blob.mixer18.ConsoleConnection;

/**
 * Configures an avantis mixer profile.
 */

public final class AvantisProvider extends ConsoleConnection
{

    public AvantisProvider ( JsonObject config ) {

        super ( config, new DeviceFinder.BridgeFinder (), new DeviceClient ( new MixerStateSerializer (), new InitSequence () ) );
    }

    /**
     * Only the exact, case-sensitive name Avantis is accepted; resolvePort maps that name to 0 and
     * any other to -1.
     */
    @Override
    public final boolean isSupportedModel ( String nick ) { return nick.equals ( "Avantis" ); }

    @Override
    public final int resolvePort ( String device ) { return device.equals ( "Avantis" ) ? 0 : -1; }

    @Override
    public final MeteringProcessor createSession () { return new DeviceSession ( mixer ); }
}
