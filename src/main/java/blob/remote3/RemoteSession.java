/*
 * Links a text-protocol console to the mixer model. The constructor creates a RemoteControl
 * router, a CommandRecorder that sends through that router, and a PacketSender on the client's
 * socket. onCodec registers this object as the client's listener, takes the dispatcher from the
 * renderer, loads the router's unmanaged handlers into the recorder and starts the sender;
 * shutdown stops it. Parsed notify "set" messages apply their second-to-last argument. Ok replies
 * to "get" apply their last argument and mark the model done while the recorder is running.
 */
package blob.remote3;

import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.consolesync.ConsoleSession;
import blob.mixer32.ChannelListener;
import blob.model3.Model;
import blob.netinfo.AddressInfo;
import blob.paths.EventRouter;
import blob.sender.PacketSender;
import blob.session3.PacketDispatcher;
import blob.session3.PacketHandler;
import blob.textproto.LineSink;
import blob.textproto.Message;
import blob.textproto.TextClient;
import blob.tree2.TaggedValue;

/** Manages text-based remote protocol control. */
public final class RemoteSession extends BaseConnection<EventRouter, TextClient> implements LineSink {

	private final TaggedValue request = new TaggedValue();
	private final PacketSender transport;
	private final CommandRecorder recorder;

	/**
	 * Until onCodec replaces it, incoming bytes go to a handler that ignores them.
	 */
	private PacketHandler dispatcher = new PacketDispatcher.NullPacketHandler();

	public RemoteSession(TextClient ctx) {
		super(ctx);
		session = new RemoteControl();
		recorder = new CommandRecorder((RemoteControl) session);
		this.transport = new PacketSender(ctx.socket, 7000) ;
	}

	@Override
	public final void onCodec(Options options) {
		super.onCodec(options);
		config.listener = this;
		config.onDeviceFound(this);
		dispatcher = renderer.createSceneModel();
		recorder.loadFromMap(session.getUnmanagedHandlers());
		transport.dropAllButFirst();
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
	public final ConsoleSession getChannel() { return recorder; }
	@Override
	public final void send(byte[] b) {}
	@Override
	public final AddressInfo getAddress() {
		return new AddressInfo(config.getRemoteAddress());
	}

	@Override
	public final void feed(byte[] buffer, int length) {
		dispatcher.handlePacket(buffer, length);
	}

	@Override
	public final void onPacketParsed(Message o) {
		onPacket(o);
	}

	private void onPacket(Message p) {
		if (p.args.size() < 5) return;
		Model<?> key;

		if (p.isNotify()) {
			if (p.args.get( 1 ).value.equals( "set" )) {
				resolveValue( p, p.args.get( p.args.size() - 2 ) );
			}

		} else if (p.isOk()) {
			if (p.args.get( 1 ).value.equals( "get" )) {
				if ((key = resolveValue( p, p.args.get( p.args.size() - 1 )))
						!= null && recorder.isRunning())
					recorder.markDone( (Model<Object>) key );
			}
		}
	}

	private Model<?> resolveValue(Message p, Message.Argument v) {
		// One request object is reused and overwritten for every message.
		request.name = p.getStatusText();

		if (v.quoted) request.value = v.value;
		else try {
			request.value = Integer.parseInt(v.value);
		} catch (NumberFormatException e) { return null; }

		return session.applyValue(request);
	}

}
