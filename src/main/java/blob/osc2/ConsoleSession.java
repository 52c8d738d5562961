/*
 * Adapts an OscConsoleClient to the application's connection framework. Outgoing parameter changes
 * go through a FloatParamWriter, and value requests are sent as OSC queries. After the client's
 * config phase it forwards packets here; they are applied to models and, while the SyncTask runs,
 * handed to it. createOptions exposes the configuration the client collected.
 */
package blob.osc2;

import blob.crash.CrashHandler;
import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.mixer32.ChannelListener;
import blob.mixer32.CountingListener;
import blob.model3.Model;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.osc.OscWriter;
import blob.paths.EventRouter;
import blob.tree2.TaggedValue;

import java.util.Map;

public final class ConsoleSession
        extends BaseConnection<EventRouter, OscConsoleClient>
        implements PacketListener, SyncTask.ItemSink
{
    private final SyncTask paramSync;
    private final ChannelListener channelListener = new CountingListener();

    protected ConsoleSession(OscConsoleClient binding)
    {
        super(binding);
        session = new FloatParamWriter();
        paramSync = new SyncTask(this);
        // Registers this session so that the client forwards packets here once its config requests
        // are done.
        binding.packetListener = this;
    }

    @Override
    public final void onCodec(Options options)
    {
        Map models = session.getUnmanagedHandlers();
        // Sync is sequential only when the options are not compressed. Its models are the values
        // of the session's unmanaged-handler map, taken at the moment the options arrive.
        paramSync.setSequential(!options.compressed);
        paramSync.items = (Model[]) models.values().toArray(new Model[0]);
        super.onCodec(options);
    }

    @Override
    public final ChannelListener createCodec()
    {
        return channelListener;
    }

    @Override
    public final blob.consolesync.ConsoleSession getChannel()
    {
        return paramSync;
    }

    @Override
    public final void send(byte[] data)
    {
        config.send(data);
    }

    @Override
    public final AddressInfo getAddress()
    {
        return config.currentAddress();
    }

    /**
     * Returns the console's configuration as a JSON object.
     */
    @Override
    public final JsonObject createOptions()
    {
        ConsoleConfig consoleConfig = config.config;
        JsonObject jsonObject = new JsonObject();

        try
        {
            // If mapping fails, the error goes to CrashHandler and the empty object created above
            // is returned.
            jsonObject = DevsonMapper.toDevsonObject(consoleConfig, false);
        } catch (DevsonException ex)
        {
            CrashHandler.handleThrowable(ex);
        }

        return jsonObject;
    }

    @Override
    public final void requestValue(Model<?> model)
    {
        // Queries a value by appending /? to the model's label, which is the same query form the
        // client uses for config.
        byte[] request = OscWriter.encodeString(model.getLabel() + "/?");
        config.send(request);
    }

    @Override
    public final void onPacketParsed(Object o)
    {
        TaggedValue packet = (TaggedValue) o;
        Model<?> toFill;
        // Packets that match no model are ignored.
        if ((toFill = session.applyValue(packet)) == null) return;
        if (paramSync.isRunning()) paramSync.addListener(toFill);
    }
}
