/*
 * Connection session for a monitor aux over a Client. It owns an AuxDataHandler as its router and
 * an AuxPoller for the connect handshake. onCodec wires the ready value, the poller and the packet
 * listener, then takes the level controller from the renderer. Raw meter packets go to that
 * controller, parsed values go to the router, and outgoing sends are discarded.
 */
package blob.monitoraux;

import blob.adapter2.DataAdapter;
import blob.client.Client;
import blob.client.PacketHandler;
import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.consolesync.ConsoleSession;
import blob.convert.Converters;
import blob.mixer32.ChannelListener;
import blob.netinfo.AddressInfo;
import blob.paths.EventRouter;
import blob.tree2.TaggedValue;

/** Connection session for a monitor aux */
public final class AuxSession extends BaseConnection<EventRouter, Client> implements PacketHandler {
	private AuxLevelController levels;


	private final AuxPoller poller;

	protected AuxSession(Client aux)
	{
		super(aux);
		session = new AuxDataHandler();
		poller = new AuxPoller(aux); }



	/**
	 * levels stays null until onCodec has run, so createCodec returns null before then.
	 */
	@Override public final ChannelListener createCodec() { return levels; } @Override public final ConsoleSession getChannel() {
		return poller; }
	@Override
	public final void onCodec(final Options resolver) {
		final int auxIndex = config.version;
		final DataAdapter ready = DataAdapter
			.ofStore(session, "/monitor-aux/" + auxIndex + "/ready", null, Converters.IDENTITY_CONVERTER);
		session.addHandler(ready);

		// The poller gets its index and listener, and this session becomes the packet listener,
		// before super.onCodec runs.
		poller.start(auxIndex, ready);
		config.packetListener = this;
		super.onCodec(resolver);
		// The renderer's scene model must be an AuxLevelController or the cast fails.
		levels = (AuxLevelController) renderer.createSceneModel(); }

	@Override
	public final void send(final byte[] msg) { }

	@Override
	public final AddressInfo getAddress()
	{
		return config.snapshot(); } private void forwardTagged(final TaggedValue aValue) {
		session.applyValue(aValue); }

	@Override
	public final void onPacket(final TaggedValue tagged) {
		// Tag names longer than 22 characters are treated as input meters and all others as mix
		// meters; the value must be a byte array.
		if (tagged.name.length() > 22) levels.applyLower((byte[]) tagged.value);
		else levels.applyUpper((byte[]) tagged.value);
	}

	@Override
	public final void onPacketParsed(final TaggedValue packet) { forwardTagged(packet);
	}
	}
