/*
 * Connects the device client to the mixer model during a metering session. setRenderer stores the
 * mixer; onCodec then wires routes, the registry and listeners into SettingsSync, which runs the
 * settings sync, and installs the scene model. After that, onPacket turns each console packet into
 * a named value, applies it through the ControlRouter session and hands any changed model to
 * SettingsSync so progress advances.
 */
package blob.console3;

import blob.connection.BaseConnection;

public abstract class MeteringProcessor extends BaseConnection<blob.mixer18.ControlRouter, blob.network2.DeviceClient> implements blob.consolesync.SessionListener,
        blob.framing.FrameListener
{
    /**
     * One frame is reused for every packet, so its name, children and value are overwritten on
     * each call.
     */
    private final blob.tree2.TaggedValue frame;
    protected blob.mixer17.MixerBase<?> owner;
    protected final SettingsSync meters;
    protected blob.mixer18.ChannelFactory<?> sources;
    private blob.mixer18.ChannelRegistry channelMap;
    private MeterGroup sync;

    public MeteringProcessor(final blob.network2.DeviceClient client)
    {
        super(client);
        this.frame = new blob.tree2.TaggedValue();

        this.session = new blob.mixer18.ControlRouter();
        this.meters = new SettingsSync(client);
    }

    @Override
    public final void setRenderer(final blob.mixer37.MixerBase<?> mixer)
    {
        super.setRenderer(mixer);
        this.owner = (blob.mixer17.MixerBase<?>) mixer;
    }

    @Override
    public void onCodec(final blob.connection.Options options)
    {
        // Needs owner, so setRenderer must run first; the Metering Sources route is added to the
        // meters as an extra route to request before they are bound.
        this.sources = this.owner.locator.get(blob.mixer18.ChannelFactory.class);

        this.session.messageRouter = this.config.sender.stats;

        this.channelMap = this.config.sender.stats;
        this.meters.addListener(this.sources.getChannel("Metering Sources"));
        // Uncompressed options make the sync sequential, in which case SettingsSync skips its
        // subscribe phase.
        this.meters.setSequential(!options.compressed);
        this.meters.bind(this.owner, this.session, this.config.sender.stats);
        this.meters.addListener(this);
        this.config.setErrorListener(this);
        this.config.setListener(this);

        // createCodec returns this model, so it is null until onCodec has run.
        this.sync = this.owner.createSceneModel();

        this.session.messageRouter = this.config.sender.stats;
        this.config.setMeterGroup(this.sync);
        super.onCodec(options);
    }

    @Override
    public final blob.mixer32.ChannelListener createCodec()
    {
        return this.sync;
    }

    /** The route state requests go out on: the console's "Metering Sources" route, the one it is known to hold. */
    protected final blob.app.Route createRoute()
    {
        return createRoute("Metering Sources");
    }

    /** The route of the given name from the console's channel factory (as the meters' own route). */
    protected final blob.app.Route createRoute(final String name)
    {
        return this.sources.getChannel(name);
    }

    @Override
    public final blob.consolesync.ConsoleSession getChannel()
    {
        return this.meters;
    }

    @Override
    public final void send(final byte[] bytes)
    {
        this.config.sendBytes(bytes);
    }

    @Override
    public final blob.netinfo.AddressInfo getAddress()
    {
        return new blob.netinfo.AddressInfo(this.config.socket.getLocalAddress());
    }

    @Override
    public final blob.devson.JsonObject createOptions()
    {
        blob.devson.JsonObject obj = new blob.devson.JsonObject();
        try
        {
            // On a serialisation error the failure is reported and an empty object is returned
            // instead.
            obj = blob.devson.DevsonMapper.toDevsonObject(this.config.environment.settings, false);
        }
        catch (blob.devson.DevsonException ex)
        {
            blob.crash.CrashHandler.handleThrowable(ex);
        }
        return obj;
    }

    @Override
    public final void onPacket(final blob.message2.Message packet)
    {
        final int type = packet.flags;

        blob.mixer18.DrBoxDevice data;
        data = this.config.environment;

        // Flags 100 carrying the device's command or sub-command id report a configuration change
        // through onStatus and are not applied as values.
        if (type == 100) {
            if (packet.type == data.getCommandId()) {
                this.onStatus("Mixer configuration changed", true);
                return;
            }
            if (packet.type == data.getSubCommand()) {
                this.onStatus("Channel configuration changed", true);
                return;
            }
        }

        // Types 8 and 9 carry no value to apply.
        if (packet.type == 8 || packet.type == 9) {
            return;
        }

        // The route is looked up by the number in flags; packets for unknown routes are dropped.
        blob.app.Route ref = this.channelMap.findByNumber(packet.flags);
        if (ref == null) {
            return;
        }

        // Names the value label/type, the form SubscribeStep.onRequest splits back into route and
        // property id; e.g. a route labelled Mix with type 12 gives Mix/12.
        this.frame.name = ref.getLabel() + "/" + packet.type;

        this.frame.children = new Object[] { packet };

        final int len = packet.payload.length;
        // One byte is read unsigned, two bytes as big-endian unsigned (0x01, 0x2C gives 300), and
        // any other length is passed on as the raw array.
        if (len == 1) {
            this.frame.value = packet.payload[0] & 0xFF;
        }
        else {
            if (len == 2) {
                this.frame.value = blob.data.ByteBuffer2.BigEndian.readUInt16(packet.payload, 0);
            }
            else {
                this.frame.value = packet.payload;
            }
        }

        // A null result means no model changed, so nothing is counted toward progress.
        blob.model3.Model snapshot = this.session.applyValue(this.frame);
        if (snapshot == null) {
            return;
        }

        this.meters.onModelChanged(snapshot);
    }

    @Override
    public final void onMessage(final blob.message2.RawMessage $rm)
    {

    }

    @Override
    public final void onProgress(final int $mid)
    {

    }

    @Override
    public final void onError(final String $mid)
    {

    }
}
