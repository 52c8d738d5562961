/*
 * Links the mixer to a console through the param Client. The constructor creates a
 * SceneCommandHandler router, a ParamSyncTask and a PacketSender over the client's TCP link.
 * onCodec registers this object as the client's listener, takes the dispatcher from the renderer,
 * queues the router's unmanaged handlers for syncing and enqueues a meter request before starting
 * the sender; shutdown stops it. Received values go to the router, group changes go to the sync
 * task, and raw bytes go to the dispatcher.
 */
package blob.session3;

import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.consolesync.ConsoleSession;
import blob.mixer32.ChannelListener;
import blob.netinfo.AddressInfo;
import blob.param.Client;
import blob.param.ParamListener;
import blob.paths.EventRouter;
import blob.protocol2.EventPacket;
import blob.protocol2.Packet;
import blob.schema.GroupInstance;
import blob.sender.PacketSender;
import blob.tree2.TaggedValue;

/** Manages network sessions for the mixer. */
public final class SessionHandler extends BaseConnection<EventRouter, Client>
		implements ParamListener {

	private final TaggedValue pending = new TaggedValue();
	private final ParamSyncTask paramCodec;
	private final PacketSender transport;

	private PacketHandler dispatcher = new PacketDispatcher.NullPacketHandler();

	public SessionHandler(Client ctx) {
		super(ctx);
		session = new SceneCommandHandler();
		paramCodec = new ParamSyncTask(ctx);
		this.transport = new PacketSender(ctx.tcp, 7000) ;
	}

	@Override
	public final void onCodec(Options options) {
		super.onCodec(options);
		config.listener = this;
		config.onDeviceFound(this);
		dispatcher = renderer.createSceneModel();
		paramCodec.enqueue(session.getUnmanagedHandlers());
		transport.dropAllButFirst();

		Packet p = EventPacket.createPropertyRequest("RequestMeter",
				"metertype:unicast operation:start target:all interval:50 duration:10000");
		// Enqueued before start, so the meter request is already waiting when the sender begins.
		transport.enqueue(p.serialize().getData());

		transport.start();
	}

	@Override
	public final void shutdown() {
		super.shutdown();
		transport.stop();
	}

	@Override
	public final ChannelListener createCodec() { return dispatcher; }
	@Override
	public final ConsoleSession getChannel() { return paramCodec; }
	@Override
	public final void send(byte[] b) { config.send(b); }
	@Override
	public final AddressInfo getAddress() {
		return new AddressInfo(config.getLocalAddress());
	}

	@Override
	public final void onValueReceived(String key, Object value) {
		// One pending object is reused for every value and is overwritten on the next call.
		pending.name = key;
		pending.value = value;
		session.applyValue(pending);
	}

	@Override
	public final void onCodec(GroupInstance change) { paramCodec.update(change); }
	@Override
	public final void onBytes(byte[] b, int len) { dispatcher.handlePacket(b, len); }
	@Override
	public final void onPacketParsed(Packet o) {
		Packet p = o;
	}
}
