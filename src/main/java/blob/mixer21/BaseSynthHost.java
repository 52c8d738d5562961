/*
 * Connects a mixer to the rest of the program. Incoming packets become name-keyed values for the
 * session or calls on the EventRouter, and outgoing bytes go through the Server2 held as config.
 * setRenderer supplies the engine, and onCodec then builds the SynthState from it, attaches the
 * engine to the router and registers this object with the server, so setRenderer must run first.
 * Until onCodec has run, state is null: createCodec returns null and onSent cannot deliver.
 */
package blob.mixer21;

import blob.netinfo.AddressInfo;
import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.consolesync.ConsoleSession;
import blob.mixer32.ChannelListener;
import blob.listener.PacketListener;
import blob.messages.BytesMessage;
import blob.messages.ConfigMessage;
import blob.messages.IntValueMessage;
import blob.messages.Message;
import blob.messages.RawDataMessage;
import blob.mixer37.MixerBase;
import blob.packet2.ExtendedMessage;
import blob.packet2.ItemInfoMessage;
import blob.packet2.LibraryItemsMessage;
import blob.packet2.LoginReplyMessage;
import blob.packet2.NameMessage;
import blob.packet2.RawCommand;
import blob.packet2.RawPayloadMessage;
import blob.packet2.SceneIndicesMessage;
import blob.packet2.SceneItemReplyMessage;
import blob.packet2.SubMessageWrapper;
import blob.commands.MessageRegistry;
import blob.server.Server2;
import blob.template2.StatusPacket;
import blob.tree2.TaggedValue;

/**
 * Connection to a mixer that routes incoming packets to the session and the state handler.
 * @param <T> the session type that receives tagged values
 * @param <C> the engine type
 */
public abstract class BaseSynthHost<T extends blob.paths.EventRouter, C extends MixerBase<?>> extends BaseConnection
	implements PacketListener {

	protected C patch;
	protected final EventRouter<C> stateHandler;
	protected SynthState state;
	/**
	 * One shared TaggedValue is reused for every value sent to the session, and each path
	 * overwrites its name and value before the call.
	 */
	protected final TaggedValue tempMessage = new TaggedValue ();
	protected final MessageRegistry portConnection;

	public BaseSynthHost (final T session, final EventRouter<C> stateHandler, final Server2 listener) {
		super (listener);
		this.session = session;
		this.stateHandler = stateHandler;
		this.portConnection = listener.messageFactory;
	}

	@Override
	public void setRenderer (final MixerBase s) {
		super.setRenderer (s);
		this.patch = (C) s;
		// A renderer change stops any scene model built for the previous engine; the next one is
		// only built on the next onCodec.
		if (this.state != null) {
			this.state.onPlayStop ();
		}
	}

	@Override
	public void onCodec (final Options message) {
		// The scene model is built from the engine set earlier and started before the router is
		// attached and this connection is registered with the server; super.onCodec runs last.
		this.state = (SynthState) this.patch.createSceneModel ();
		this.state.onPlayStart ();
		this.stateHandler.attachPatch (this.patch);
		Server2.class.cast (this.config).onDeviceFound (this);
		Server2.class.cast (this.config).handler = this;
		super.onCodec (message);
	}

	@Override
	public final void shutdown () {
		if (this.state != null) {
			this.state.onPlayStop ();
		}
		super.shutdown ();
	}

	@Override
	public final ChannelListener createCodec () {
		return this.state;
	}

	@Override
	public final void send (final byte[] data) {
		Server2.class.cast (this.config).sendBytes (data);
	}

	@Override
	public final AddressInfo getAddress () {
		return new AddressInfo (Server2.class.cast (this.config).socket.getLocalAddress ());
	}

	@Override
	public final ConsoleSession getChannel () {
		return this.stateHandler;
	}

	@Override
	public void onFrame (final ConfigMessage data) {
		this.tempMessage.value = data.count;
		this.tempMessage.children = new Object[]{data};
		// The two bytes form a 16-bit key prefix: highByte 0x01 and lowByte 0x02 give 258.
		final var prefix =
			String.valueOf (((data.highByte & 0xff) << 8) | (data.lowByte & 0xff));
		// Names are tried from most to least specific, stopping at the first the session accepts
		// with a non-null result: with min 3 and max 7 this is "258/3/7", then "258/3", then
		// "258".
		this.tempMessage.name = prefix + "/" + data.minValue + "/" + data.maxValue;
		if (this.session.applyValue (this.tempMessage) != null) {
			return;
		}
		this.tempMessage.name = prefix + "/" + data.minValue;
		if (this.session.applyValue (this.tempMessage) != null) {
			return;
		}
		this.tempMessage.name = prefix;
		if (this.session.applyValue (this.tempMessage) != null) {
			return;
		}
	}

	@Override
	public void onPacket (final Message data) {
		// Wrapped sub-messages go to onMessage and raw data to the router; integer values and any
		// other type are dropped.
		if (data instanceof SubMessageWrapper) {
			onMessage ((SubMessageWrapper<?>) data);
		} else if (data instanceof RawDataMessage) {
			this.stateHandler.handleSysex (RawDataMessage.class.cast (data).data);
		} else if (data instanceof IntValueMessage) {
			return;
		}
	}

	/**
	 * Dispatches on the payload's type in this order, then on its id, and returns true when a
	 * handler took the payload.
	 */
	public boolean onMessage (final SubMessageWrapper<?> data) {
		if (data.payload instanceof SceneItemReplyMessage) {
			this.stateHandler.applyLabels ((SceneItemReplyMessage) data.payload);
			return true;
		}
		if (data.payload instanceof SceneIndicesMessage) {
			this.stateHandler.applyIndexPair ((SceneIndicesMessage) data.payload);
			return true;
		}
		if (data.payload instanceof ItemInfoMessage) {
			this.stateHandler.applyLabel ((ItemInfoMessage) data.payload);
			return true;
		}
		if (data.payload instanceof RawPayloadMessage) {
			this.stateHandler.handleSysex (RawPayloadMessage.class.cast (data.payload).data);
			return true;
		}
		if (data.payload instanceof ExtendedMessage) {
			final var name = (ExtendedMessage) data.payload;
			// Extended and name payloads become session values keyed "#chCol/kind/index" and
			// "#chName/kind/index"; ChannelBank binds "#chName/2/<i>", so a name with kind 2 and
			// index i reaches that channel.
			this.tempMessage.value = name.extra;
			this.tempMessage.name = "#chCol/" + name.kind + "/"
				+ name.index;
			this.session.applyValue (this.tempMessage);
			return true;
		}
		if (data.payload instanceof NameMessage) {
			final var name = (NameMessage) data.payload;
			this.tempMessage.value = name.name;
			this.tempMessage.name = "#chName/" + name.kind + "/"
				+ name.index;
			this.session.applyValue (this.tempMessage);
			return true;
		}
		if (data.payload instanceof StatusPacket) {
			final var name = (StatusPacket) data.payload;
			this.stateHandler.handleDataReply (name);
			return true;
		}
		if (data.payload instanceof RawCommand) {
			this.stateHandler.handleKnobSet ((RawCommand) data.payload);
			return true;
		}
		if (data.payload instanceof LoginReplyMessage) {
			this.stateHandler.addOrUpdateNote ((LoginReplyMessage) data.payload);
			return true;
		}
		// Ids 19, 18 and 20 select add, remove and reset on the router; the cast expects a payload
		// with those ids to be a LibraryItemsMessage.
		if (data.payload.id == 19) {
			this.stateHandler.addNotes ((LibraryItemsMessage) data.payload);
			return true;
		}
		if (data.payload.id == 18) {
			this.stateHandler.removeNotes ((LibraryItemsMessage) data.payload);
			return true;
		}
		if (data.payload.id == 20) {
			this.stateHandler.resetNotes ((LibraryItemsMessage) data.payload);
			return true;
		}
		return false;
	}

	@Override
	public final void onSent (final Message data) {
		// Needs onCodec to have set state and every sent message to be a BytesMessage.
		this.state.onMessage ((BytesMessage) data);
	}

	@Override
	public final void onHeartbeatTimeout (final blob.callbacks.Callback e) {
		// The cast result is unused; it throws ClassCastException when the callback is not a
		// Server2, before any status is reported.
		Server2.class.cast (e);
		onStatus ("Heartbeat timed out", true);
	}

	@Override
	public final void onTimeout (final blob.throttle.AbstractConnection c) {
		Server2.class.cast (c);
		onStatus ("Heartbeat timed out", true);
	}
}
