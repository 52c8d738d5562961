/*
 * Client side of a session. Once the codec is set up, the renderer's scene model becomes the
 * decoder that receives every incoming byte block, and the same object is returned as the channel
 * listener. Syncing is handled by an ObjectReceiver built from the config and the session.
 */
package blob.siview;

import blob.connection.Options;
import blob.link.Server2;
import blob.link.Session;
import blob.remote2.ClientController;
import blob.remote2.RemoteClient;
import blob.remote2.RemoteMixerBridge;
import blob.decoder.SysexDecoder;
import blob.mixer32.ChannelListener;

public final class SiSession extends RemoteClient {
    private SysexDecoder dataStore;

    public SiSession(SiPresetResolver resolver, Server2 connector, Session controller) {
        super(resolver, connector, controller, new RemoteMixerBridge());
    }

    @Override
    public final void onCodec(Options config)
    {
        // The cast requires the scene model to be a SysexDecoder; it is stored before
        // super.onCodec runs, so createCodec returns it from then on.
        dataStore = (SysexDecoder) renderer.createSceneModel();
        super.onCodec(config);
    }

    @Override
    public final void handleData(byte[] data) {
        dataStore.decode(data);
    }

    @Override
    public final ClientController createController() {
        return new ObjectReceiver((Session) config, session);
    }

    @Override
    public final ChannelListener createCodec() {
        return dataStore;
    }
}
