/*
 * Runs one device connection. Received bytes go to a message parser, and each setting the device
 * reports is applied to the parameter writer and passed to a ConsoleSync that walks the device
 * tree. onCodec has to run first, because it creates the parser that createCodec and onData use,
 * and it creates the sync object with the models taken from the session's handlers. onDone and
 * onError clear the sync reference. After that, onSetting and onDeviceFound skip their sync calls
 * and getChannel returns null.
 */
package blob.ember;

import blob.consolesync.ConsoleSession;
import blob.consolesync.SessionListener;
import blob.devson.DevsonException;
import blob.mixer32.ChannelListener;
import blob.netinfo.AddressInfo;
import blob.schema.ElementTree;
import blob.sync.ConsoleSync;
import blob.sync.Device;
import blob.sync.DeviceListener;

public final class DeviceSession
    extends blob.connection.BaseConnection<ParameterWriter, Device>
    implements SessionListener, DeviceListener
{
    private ConsoleSync router;
    /**
     * A single holder that each onSetting call overwrites before passing it to the session.
     */
    private final blob.tree2.TaggedValue pendingSetting = new blob.tree2.TaggedValue();
    private MixerMessageParser sink;

    protected DeviceSession(final Device config)
    {
        super(config);
        session = new ParameterWriter();
    }

    @Override
    public final void onCodec(final blob.connection.Options opt)
    {
        super.onCodec(opt);
        sink = renderer.createSceneModel();
        config.onDeviceFound(this);
        config.listener = this;
        router = new ConsoleSync();
        router.addListener(this);
        router.attach(config);
        // The sync works over a snapshot of the handler models registered at this point.
        router.paths = session.getHandlers().values().toArray(new blob.model3.Model[0]);
    }

    @Override
    public final ChannelListener createCodec()
    {
        return sink;
    }

    @Override
    public final void onData(final byte[] data, final int count)
    {
        sink.parseMessages(data, count);
    }

    @Override
    public final void onError(final String err)
    {
        router = null;
    }

    @Override
    public final void onPacketParsed(final ElementTree elements)
    {
        final var message = elements;
    }

    @Override
    public final void onSetting(final String path, final Object arg)
    {
        pendingSetting.name = path;
        pendingSetting.value = arg;
        session.applyValue(pendingSetting);
        // The value is applied before the sync is told that the path is done.
        if(router != null) router.onPathDone(path);
    }

    @Override
    public final void send(final byte[] port) {}

    @Override
    public final AddressInfo getAddress()
    {
        return config.currentAddress();
    }

    @Override
    public final void onDone()
    {
        // The sync is dropped before meter configuration. A DevsonException from that step is
        // reported as a status message instead of being thrown.
        router = null;
        try{
            config.configureMeter();
        }
        catch(final DevsonException ex){
            onStatus(ex.getMessage(), true);
        }
    }

    @Override
    public final ConsoleSession getChannel()
    {
        return router;
    }

    @Override
    public final void onProgress(final int unused) {}

    @Override
    public final void onDeviceFound(final blob.sync.PathTree.Node2 root)
    {
        if(router != null) router.nodeDone(root);
    }
}
