/*
 * Client for one remote session. onCodec builds the scene model as a ChannelDecoder, which then
 * serves as the codec and decodes every incoming byte buffer, while ValueSync drives value
 * synchronisation.
 */
package blob.soundcraft;

import blob.connection.Options;
import blob.busmixer.ChannelDecoder;
import blob.link.Server2;
import blob.link.Session;
import blob.mixer32.ChannelListener;
import blob.remote2.ClientController;
import blob.remote2.RemoteClient;
import blob.remote2.RemoteMixerBridge;

public final class MixerSession extends RemoteClient
{
	private ChannelDecoder mixer;

	protected MixerSession(SoundcraftModels root, Server2 parent, Session link) {super(root, parent, link, new RemoteMixerBridge());}

	@Override
	public final void onCodec(Options options)
	{
		// Assigned before super.onCodec, so createCodec returns the new decoder if it is called
		// from there.
		this.mixer = (ChannelDecoder) this.renderer.createSceneModel();
		super.onCodec(options);
	}

	@Override
	public final ClientController createController() {return new ValueSync((Session) this.config, this.session);}

	@Override
	public final void handleData(byte[] buf) {this.mixer.decode(buf);}

	@Override
	public final ChannelListener createCodec() {return this.mixer;}
}
