/*
 * Wraps another Mixer and forwards calls to it unchanged, results and exceptions alike.
 * createPanel alone does not use the delegate: it ignores the service argument and builds a
 * MixerConnection from the stored MixerSocket and the given JSON. setDelegate is passed on as
 * well, so it changes the wrapped mixer's delegate, while this wrapper's own delegate field, being
 * final, stays the mixer given to the constructor.
 */
package blob.remotemix;

import blob.remote4.MixerConnection;
import blob.remote4.MixerSocket;
import blob.slots2.Selection;
import blob.choice.Holder;
import blob.registry2.ControlProvider;
import blob.binding5.Binding;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.mixer37.MixerBase;
import blob.mixer15.Brand;
import blob.mixer15.FirmwareTooNewException;
import blob.mixer15.FirmwareTooOldException;
import blob.mixer15.MixOutput;
import blob.mixer15.Mixer;
import blob.mixer15.ModelNotSupportedException;
import blob.mixer15.UnsupportedFirmwareException;
import blob.mixservice.ServiceContext;
import blob.version3.VersionNumber;
import blob.device10.ConnectionInfo;
import blob.device10.PartBase;
import blob.effects11.Compressor;

import java.util.List;

public final class ForwardingEngine implements Mixer {
    private final Mixer delegate;

    /**
     * The socket handed to every MixerConnection that createPanel builds.
     */
    private final MixerSocket channelFactory;

    public ForwardingEngine(Mixer delegate,MixerSocket channelFactory) {
        this.delegate=delegate;
        this.channelFactory=channelFactory;
    }

    @Override
    public final void setDelegate(Mixer delegate) {
        this.delegate.setDelegate(delegate);
    }
    @Override
    public final BaseDiscovery createPanel(JsonObject json,Selection service) {
        // A new MixerConnection is made on each call, all sharing the one socket.
        return new MixerConnection(channelFactory,json);
    }

    @Override
    public final Brand getBrand() {
        return delegate.getBrand();
    }
    @Override
    public final String getName() {
        return delegate.getName();
    }
    @Override
    public final int getId() {
        return delegate.getId();
    }
    @Override
    public final String getKey() {
        return delegate.getKey();
    }
    @Override
    public final MixerBase<?> connect(ConnectionInfo info)
            throws UnsupportedFirmwareException,FirmwareTooNewException,FirmwareTooOldException,ModelNotSupportedException {
        // The wrapped mixer does the connecting; any firmware or model exception reaches the
        // caller as thrown.
        return delegate.connect(info);
    }
    @Override
    public final PartBase getLatestFirmware(int part) {
        return delegate.getLatestFirmware(part);
    }
    @Override
    public final PartBase[] getFirmwares(int part) {
        return delegate.getFirmwares(part);
    }
    @Override
    public final VersionNumber parseCommand(String version) {
        return delegate.parseCommand(version);
    }
    @Override
    public final List<MixOutput> getMixOutputs() {
        return delegate.getMixOutputs();
    }
    @Override
    public final String[] getMixOutputNames() {
        return delegate.getMixOutputNames();
    }
    @Override
    public final Holder<String>[] getChannelLabels() {
        return delegate.getChannelLabels();
    }
    @Override
    public final Compressor getMeterConfig() {
        return delegate.getMeterConfig();
    }
    @Override
    public final String getNotes() {
        return delegate.getNotes();
    }
    @Override
    public final ControlProvider createLayout(ServiceContext service) {
        return delegate.createLayout(service);
    }
    @Override
    public final List<Binding> createPages(ServiceContext service) {
        return delegate.createPages(service);
    }
}
