package blob.mixer21;

import blob.mixer37.MixerBase;
import blob.preset2.SessionProtocol;
import blob.protocol6.PacketRegistry;
import blob.server.Server2;

/**
 * The console link of the SQ, SQ+ and CQ ({@link MixerConnection#createDecoder()}): the shared
 * host on the mixer it is attached to, with the console's messages ({@link PacketRegistry}) added
 * to the message set its session chose at connect, so the sub-messages it sends (the library's
 * preset name) are made and the ones the console sends (the library lists) are read.
 */
public final class SessionDecoder extends BaseSynthHost<ProtocolHandler, MixerBase<?>> {

	public SessionDecoder (final Server2 server) {
		super (new ProtocolHandler (), new SessionProtocol<> (server), server);
		new PacketRegistry ().registerTypes (this.portConnection);
	}
}
