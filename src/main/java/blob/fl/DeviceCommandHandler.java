/*
 * Decodes the console's status packets into mixer parameters and manages the matching
 * subscriptions. onPacket loads each payload into the shared ByteStream and picks a decoder by
 * message type. Each decoder reads fixed-size records in the order of the layout's blocks or the
 * effects rack's modules, so its reads depend on the lengths AvantisConfig sets. onNoteOn and
 * onNoteOff map user ids to queries and their cancellation, gated by the counter's acquire and
 * release results, and onIdle and onFlush drive id 4098.
 */
package blob.fl;

import blob.showfile.ByteStream;
import blob.message2.Message;
import blob.message2.RawMessage;
import blob.network2.BasicSession;
import blob.network2.DeviceClient;
import blob.app.Route;
import blob.binding3.FloatProperty;
import blob.mixer17.MixerBase;
import blob.mixer37.PrefKeys;
import blob.mixer11.Mixer;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.mixer14.Channel;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.chain3.AbstractChainEffect;
import blob.fj.AvantisConfig;
import blob.mixer16.SectionOffsets;
import blob.mixer16.MixerBuilder;
import blob.console3.ConsoleSyncHandler;
import blob.console3.MeterGroup;
import blob.mixer18.ChannelFactory;
import blob.layout3.ChannelLayout;
import blob.mixer32.ListenerHub;
import blob.latency.DelayControl;

import java.util.List;

/**
 * State interpreter for Avantis automation data.
 */

public class DeviceCommandHandler extends ListenerHub implements MeterGroup
{

    protected final MixerBase<? extends ChannelLayout> mixer;

    protected final ChannelFactory<?> meters;

    protected final AvantisConfig config;

    /**
     * All decoders share this stream, and each packet reloads it with setData before its decoder
     * reads.
     */
    protected final ByteStream stream = new ByteStream ();

    public DeviceCommandHandler ( AbstractChainEffect client, MixerBuilder manager ) {

        mixer = client;

        config = (AvantisConfig) client.model;

        meters = manager;
    }

    @Override
    public void onPacket ( Message in ) {

        stream.setData ( in.payload );

        // Types not listed are ignored; only type 4097 notifies listeners, after the input gains
        // are written.
        switch ( in.type ) {

            case 4097:

                writeSourceGains ();
                notifyListeners ();

                break;

            case 4098:

                writeDynamics ();

                break;

            case 4099:

                writeBandDefaults ();

                break;

            case 4101:

                writeFaders ();

                break;

            case 4102:

                writeAux ();

                break;

            case 4103:

                writeFloatTable ();

                break;

            case 4104:

                writeEqParams ();

                break;

            case 4105:

                writeMeterLevels ();

                break;

            case 8192:

                writeSourceSettings ();

                break;
        }
    }

    protected final void writeSourceSettings () {

        // Returns without reading when the document has no automix parameter; otherwise one short
        // per automix channel, in channel order, is converted to decibels.
        Mixer automix = mixer.document.getParam ( PrefKeys.AUTOMIX );

        if ( automix == null ) {

            return;
        }

        for ( blob.mixer11.Channel c : automix.getChannels () ) {

            c.getProcessor ().setValue ( ConsoleSyncHandler.toDecibels ( stream.readShort () ) );
        }
    }

    protected final void writeFaders () {

        if ( mixer.effects == null ) {

            return;
        }

        FloatProperty[] ports = mixer.effects.ports;

        // Each module in bank 0x02 owns a run of ports starting at the getOffset of its rack
        // number, and its first ten ports take ten shorts here.
        List<Module<?>> modules = mixer.effects.getBankModules ( 0x02 );

        for ( int i = 0; i < modules.size (); i++ ) {

            int offset = mixer.effects.getOffset ( modules.get ( i ).rackNumber () );

            for ( int s = 0; s < 10; s++ ) {

                ports[offset + s].setValue ( ConsoleSyncHandler.toDecibels ( stream.readShort () ) );
            }
        }
    }

    protected final void writeAux () {

        if ( mixer.effects == null ) {

            return;
        }

        FloatProperty[] ports = mixer.effects.ports;

        List<Module<?>> modules = mixer.effects.getBankModules ( 0x02 );

        for ( int i = 0; i < modules.size (); i++ ) {

            // The eight aux values follow the ten fader ports of the same module, so a module at
            // offset 20 fills ports 30 to 37.
            int offset = 10 + mixer.effects.getOffset ( modules.get ( i ).rackNumber () );

            for ( int s = 0; s < 8; s++ ) {

                ports[offset + s].setValue ( ConsoleSyncHandler.toDecibels ( stream.readShort () ) );
            }
        }
    }

    private void writeMeterLevels () {

        if ( mixer.effects == null ) {

            return;
        }

        FloatProperty[] ports = mixer.effects.ports;

        List<Module<?>> modules = mixer.effects.getBankModules ( 0x00 );

        // Ports are filled from index 0 in sequence rather than at each module's offset, four per
        // module in bank 0x00, so module i covers ports 4i to 4i+3.
        int port = 0;

        for ( int i = 0; i < modules.size (); i++ ) {

            for ( int s1 = 0; s1 < 4; s1++ ) {

                ports[port++].setValue ( ConsoleSyncHandler.toDecibels ( stream.readShort () ) );
            }
        }
    }

    protected void writeFloatTable () {

        // The 128-byte header is skipped before the null check, so the position moves even when
        // there is no RTA.
        stream.skipRead ( 128 );

        DelayControl rta = mixer.rta;

        if ( rta == null ) {

            return;
        }

        float[] g = rta.values.getValue ();

        // Only the first 31 entries are replaced and 62 trailing bytes are skipped; the array
        // taken from the property is edited in place and then passed back through setValue.
        for ( int i = 0; i < 31; i++ ) {

            g[i] = ConsoleSyncHandler.toDecibels ( stream.readShort () );
        }

        stream.skipRead ( 62 );

        rta.values.setValue ( g, null );
    }

    private void writeEqParams () {

        // Like the other handlers this one returns early when effects is null.
        if ( mixer.effects == null ) {

            return;
        }

        List<Module<?>> modules = mixer.effects.getBankModules ( 0x00 );

        for ( int i = 0; i < modules.size (); i++ ) {

            Module part = modules.get ( i );

            // Each record is 14 bytes: two shorts to the bank's inputs 0 and 1, six skipped bytes,
            // then two shorts to outputs 0 and 1. The bank is chosen by the module's rack number.
            ModuleBank target = mixer.effects.banks[part.rackNumber()];

            float g1 = ConsoleSyncHandler.toDecibels ( stream.readShort () );
            float f1 = ConsoleSyncHandler.toDecibels ( stream.readShort () );

            target.inputs[0].setValue ( g1 );
            target.inputs[1].setValue ( f1 );

            stream.skipRead (2);

            stream.skipRead (4);

            target.outputs[0].setValue ( ConsoleSyncHandler.toDecibels ( stream.readShort () ) );
            target.outputs[1].setValue ( ConsoleSyncHandler.toDecibels ( stream.readShort () ) );
        }
    }

    protected final void writeBandDefaults () {

        // The call order follows the payload's block order, so changing it, or any block length
        // set in applySettings, shifts every later read.
        writeOutputChannels ( stream, config.groupType );
        writeOutputChannels ( stream, config.stGroup );

        writeInputChannels ( stream, config.fxSendType );

        writeOutputChannels ( stream, config.mixType );
        writeInputChannels ( stream, config.stFxSend );
        writeOutputChannels ( stream, config.stMix );

        writeOutputChannels ( stream, config.stMain ); writeOutputChannels ( stream, config.mainType );
        // After the mains, 18 bytes per mainType channel and 36 per ufxExtra channel are skipped,
        // for example 36 and 36 when each has two and one channels, before the matrices.
        stream.skipRead ( 18 * config.mainType.length );

        stream.skipRead ( 36 * config.ufxExtra.length );

        writeOutputChannels ( stream, config.matrixType ); writeOutputChannels ( stream, config.stMatrix );
    }

    /**
     * A mono record is 18 bytes, a pre value between 2 and 14 skipped bytes, and stereo blocks add
     * a second 18-byte record for post. Channels whose route source type is 0x04 are passed over
     * without reading from the stream.
     */
    private void writeInputChannels ( ByteStream stream, Channel channel ) {

        for ( int i = 0; i < channel.length; i++ ) {

            Track chan = mixer.channels[channel.start + i];

            if ( chan.route.source.type == 0x04 ) {

                continue;
            }

            stream.skipRead (2);
            float f = ConsoleSyncHandler.toDecibels ( stream.readShort () );

            chan.pre.setValue ( f );

            stream.skipRead (14);

            if ( channel.stereo ) {

                stream.skipRead (2);
                float ft = ConsoleSyncHandler.toDecibels ( stream.readShort () );

                chan.post.setValue ( ft );

                stream.skipRead (14);
            }
        }
    }

    /**
     * A mono record is 18 bytes: pre, aux, a dynamics level and a fixed-point value over 256 (raw
     * 512 gives 2.0), and stereo adds 18 more bytes for post and extra. The dynamics values are
     * read even when the channel has no dynamics, which keeps later records aligned.
     */
    private void writeOutputChannels ( ByteStream stream, Channel channel ) {

        for ( int i = 0; i < channel.length; i++ ) {

            Track chan = mixer.channels[channel.start + i];

            stream.skipRead (2);
            float f = ConsoleSyncHandler.toDecibels ( stream.readShort () );

            chan.pre.setValue ( f );

            stream.skipRead (6);
            float f2 = ConsoleSyncHandler.toDecibels ( stream.readShort () );

            chan.aux.setValue ( f2 );

            stream.skipRead (2);
            float f3 = ConsoleSyncHandler.toDecibels ( stream.readShort () );
            float ft = stream.readShort () / 256F;

            BaseEffect dynamics = chan.getDynamics ();

            if ( dynamics != null ) {

                dynamics.state.setValue ( f3 );
                dynamics.inputs.setValue ( ft );
            }

            if ( channel.stereo ) {

                stream.skipRead (2);
                float f4 = ConsoleSyncHandler.toDecibels ( stream.readShort () );

                chan.post.setValue ( f4 );

                stream.skipRead (6);
                float f5 = ConsoleSyncHandler.toDecibels ( stream.readShort () );

                chan.extra.setValue ( f5 );

                stream.skipRead (6);
            }
        }
    }

    protected final void writeDynamics () {

        Channel block = config.inputType;

        for ( int i = 0; i < block.length; i++ ) {

            // Channels are indexed from 0 of mixer.channels rather than from the block's start.
            // Each gated record is 8 bytes: gate level, dynamics level, then both inputs as
            // fixed-point values over 256.
            Track property = mixer.channels[i];

            BaseEffect gate = property.getGate ();

            // A channel without a gate has its eight bytes skipped, so the stream stays aligned.
            if ( gate == null ) {

                stream.skipRead (8);

                continue;
            }

            float f = ConsoleSyncHandler.toDecibels ( stream.readShort () );

            gate.state.setValue ( f );

            BaseEffect m = property.getDynamics ();

            float f4 = ConsoleSyncHandler.toDecibels ( stream.readShort () );

            m.state.setValue ( f4 );

            float ft = (float) stream.readShort () / 256;
            float fp = (float) stream.readShort () / 256;

            gate.inputs.setValue ( ft );

            m.inputs.setValue ( fp );
        }
    }

    protected final void writeSourceGains () {

        Channel block = config.inputType;

        for ( int i = 0; i < block.length; i++ ) {

            // Each input record is 10 bytes: two skipped, the pre value, four skipped, then a
            // second level; aux gets MeterGroup.pickLevel of that level and pre.
            stream.skipRead (2);

            float s = ConsoleSyncHandler.toDecibels ( stream.readShort () );

            Track property = mixer.channels[i];

            property.pre.setValue ( s );

            stream.skipRead (4);

            float lo = ConsoleSyncHandler.toDecibels ( stream.readShort () );

            property.aux.setValue ( MeterGroup.pickLevel ( lo, s ) );
        }
    }

    @Override
    public final void onMessage ( RawMessage in ) {
    }

    @Override
    public void onNoteOn ( int userMsg, int... params ) {

        // Nothing is sent unless the counter accepts the acquire for this id.
        if ( !counter.acquire ( userMsg ) ) {

            return;
        }

        try {

            DeviceClient session = getSession ();

            Route route = meters.getChannel ( "Metering Sources" );

            // Id 1 subscribes to each meter id, 3 starts metering, 6 queries the meter manager
            // block for codes 4096 to 8192, 4096 queries 4101 and 4102, and 4098 queries 4105; any
            // other id sends nothing.
            if ( userMsg == 1 ) {

                addMeterSubscriptions ( session, route );
            } else if ( userMsg == 3 ) {

                startMetering ( session, route );
            } else if ( userMsg == 6 ) {

                SectionOffsets block = meters.createMeterManager ();

                if ( block == null ) {

                    return;
                }

                session.sender.sendRangeQuery ( block, 4096, 8192 );
            } else if ( userMsg == 4096 ) {

                session.sender.sendQuery ( route, 4101, true, false );
                session.sender.sendQuery ( route, 4102, true, false );
            } else if ( userMsg == 4098 ) {

                session.sender.sendQuery ( route, 4105, true, false );
            }
        } catch ( BasicSession ex ) {

            // A BasicSession failure is printed and not rethrown.
            ex.printStackTrace ();
        }
    }

    @Override
    public void onNoteOff ( int userId, int... params ) {

        // Each branch cancels what the same id requested in onNoteOn, sending the same codes
        // through sendWithTimeout.
        if ( !counter.release ( userId ) ) {

            return;
        }

        DeviceClient session = getSession ();

        Route route = meters.getChannel ( "Metering Sources" );

        if ( userId == 1 ) {

            removeMeterSubscriptions ( session, route );
        } else if ( userId == 3 ) {

            stopMetering ( session, route );
        } else if ( userId == 6 ) {

            SectionOffsets block = meters.createMeterManager ();

            if ( block == null ) {

                return;
            }

            session.sender.sendWithTimeout ( (Route) block, 4096, 8192 );
        } else if ( userId == 4096 ) {

            session.sender.sendWithTimeout ( route, 4101, 4101 );
            session.sender.sendWithTimeout ( route, 4102, 4102 );
        } else if ( userId == 4098 ) {

            session.sender.sendWithTimeout ( route, 4105, 4105 );
        }
    }

    protected void startMetering ( DeviceClient session, Route route ) throws BasicSession {

        session.sender.sendQuery ( route, 4103, true, false );
    }

    protected void stopMetering ( DeviceClient session, Route route ) {

        session.sender.sendWithTimeout ( route, 4103, 4103 );
    }

    protected final void addMeterSubscriptions ( DeviceClient session, Route relay ) throws BasicSession {

        for ( int i : getMeterIds () ) {

            session.sender.sendQuery ( relay, i, true, false );
        }
    }

    protected final void removeMeterSubscriptions ( DeviceClient session, Route relay ) {

        for ( int i : getMeterIds () ) {

            session.sender.sendWithTimeout ( relay, i, i );
        }
    }

    protected int[] getMeterIds () {

        // Overridable; these four types are the ones id 1 subscribes to, and onPacket decodes each
        // of them.
        return new int[] { 4097,
                4098,
                4099,
                4104 };
    }

    /**
     * Idle subscribes id 4098 and flush releases it; that id's query is for type 4105.
     */
    @Override
    public final void onIdle () { onNoteOn ( 4098 ); }

    @Override
    public final void onFlush () { onNoteOff ( 4098 ); }

    /**
     * The session is the transport's config, cast to DeviceClient.
     */
    protected final DeviceClient getSession () { return (DeviceClient) mixer.getTransport ().getConfig (); }
}
