/*
 * Replaces the RTA decoding and metering of DeviceCommandHandler. The table is read after a
 * 126-byte header, every entry of the array is filled, and start and stop go through the RTA
 * manager's code range instead of the route.
 */
package blob.fl;

import blob.network2.BasicSession;
import blob.network2.DeviceClient;
import blob.app.Route;
import blob.mixer16.MixerBuilder;
import blob.stat.StatTable;
import blob.chain3.AbstractChainEffect;
import blob.latency.DelayControl;

/**
 * Interprets Avantis's automation with a different RTA scaling.
 */

public class ScaledCommandHandler extends DeviceCommandHandler
{
    public ScaledCommandHandler ( AbstractChainEffect client, MixerBuilder manager ) {

        super ( client, manager );
    }

    @Override
    protected void writeFloatTable () {

        stream.skipRead ( 126 );

        DelayControl rta = mixer.rta;

        if ( rta == null ) {

            return;
        }

        float[] g = rta.values.getValue ();

        for ( int i = 0; i < g.length; i++ ) {

            // Shorts are read unsigned and mapped linearly: 27501 gives 0, 0 gives -120 and 55002
            // gives 120.
            g[i] = toDecibels ( stream.readShort () & 0xffff );
        }

        rta.values.setValue ( g, null );
    }

    @Override
    protected void startMetering ( DeviceClient session, Route route ) throws BasicSession {

        StatTable block = ( (MixerBuilder) meters ).createRtaManager ();

        if ( block == null ) {

            return;
        }

        // Returns without sending when there is no RTA manager; the range runs from the manager's
        // main code to 4103.
        session.sender.sendRangeQuery ( block, block.mainCode (), 4103 );
    }

    @Override
    protected void stopMetering ( DeviceClient session, Route route ) {

        StatTable block = ( (MixerBuilder) meters ).createRtaManager ();

        if ( block == null ) {

            return;
        }

        session.sender.sendWithTimeout ( block, block.mainCode (), 4103 );
    }

    public static float toDecibels ( int value ) {

        return ( value / 27501F - 1 ) * 120F;
    }
}
