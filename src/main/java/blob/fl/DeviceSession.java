/*
 * Extends the metering session for Avantis. Once the codec is set up, it adds the RTA manager and
 * control route, where present, as meter listeners. When done, it sends a type 256 message on the
 * control route and resets the channel DSP if that DSP is Resettable.
 */
package blob.fl;

import blob.connection.Options;
import blob.message2.Message;
import blob.network2.DeviceClient;
import blob.app.Route;
import blob.mixer16.MixerBuilder;
import blob.mixer16.MixerStateSerializer;
import blob.stat.StatTable;
import blob.scenes.Resettable;
import blob.console3.MeteringProcessor;

/**
 * Mediates interactions with the mixer.
 */

public class DeviceSession extends MeteringProcessor
{

    protected final MixerStateSerializer deviceState;

    public DeviceSession ( DeviceClient session ) {

        super ( session );

        // The client's environment is cast to the serializer, so the client must be built with a
        // MixerStateSerializer, as AvantisProvider's is.
        deviceState = (MixerStateSerializer) session.environment;
    }

    @Override
    public final void onCodec ( Options pool ) {

        super.onCodec ( pool );

        StatTable rta = ( (MixerBuilder) sources ).createRtaManager ();

        if ( rta != null ) {

            meters.addListener ( rta );
        }

        Route relay = sources.getControlRoute ();

        if ( relay != null ) {

            meters.addListener ( relay );
        }
    }

    @Override
    public final void onDone () {

        Route relay = sources.getControlRoute ();

        if ( relay != null ) {

            Message r = new Message ();

            r.type = 256;

            config.sender.send ( r, relay );
        }

        if ( owner.channelDsp instanceof Resettable ) {

            ( (Resettable) owner.channelDsp ).resetAll ();
        }
    }
}
