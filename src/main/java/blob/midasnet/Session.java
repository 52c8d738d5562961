/*
 * Ties one console's MeterHub to the model. Parameters the hub decodes come back to onParameter
 * and are applied through the ParameterSender, while a ParameterRequester drives the subscription
 * requests. When the requester reports done, a Subscriber connects to the same address and
 * requests the full meter feed, whose frames reach onRaw and the FrameDecoder. onCodec must run
 * before frames arrive, since it creates the decoder.
 */
package blob.midasnet;

import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.consolesync.ConsoleSession;
import blob.consolesync.SessionListener;
import blob.mixer32.ChannelListener;
import blob.model3.Model;
import blob.netinfo.AddressInfo;
import blob.paths.EventRouter;
import blob.transport.AbortedException;
import blob.transport.TransportException;
import blob.tree2.TaggedValue;

import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.ParameterOuterClass.Parameter;

/**
 * Holds the parameter connection to one console and the separate
 * subscription that delivers its meter frames.
 */
public final class Session extends BaseConnection<EventRouter, MeterHub> implements ParameterSink, SessionListener {

	private final Subscriber dispatcher;
	private final ParameterRequester requester;
	private FrameDecoder decoder;

	public Session(MeterHub transport) {
		super(transport);
		this.dispatcher = new Subscriber();
		this.session = new ParameterSender();
		// Makes the hub deliver parsed parameters to this session.
		transport.listener = this;
		transport.onDeviceFound(this);
		// Replaces the subscriber's default self-sink so that meter frames reach onRaw.
		this.dispatcher.sink = this;
		this.requester = new ParameterRequester(transport);
		this.requester.addListener(this);
	}

	@Override
	public final ConsoleSession getChannel() {
		return this.requester;
	}

	@Override
	public final ChannelListener createCodec() {
		// Null until onCodec has run.
		return this.decoder;
	}

	@Override
	public final void send(byte[] packet) {
		this.config.sendBytes(packet);
	}

	@Override
	public final AddressInfo getAddress() {
		return new AddressInfo(this.config.getAddress());
	}

	@Override
	public final void onDone() {
		try {
			this.dispatcher.connect(getAddress());
			this.dispatcher.requestFull();
		} catch (AbortedException | TransportException e) {
			// Connection or request failures are reported as a status message instead of being
			// thrown.
			onStatus("Could not request meters: ".concat(String.valueOf(e.getMessage())), true);
		}
	}

	@Override
	public final void onCodec(Options options) {
		super.onCodec(options);
		this.decoder = (FrameDecoder) this.renderer.createSceneModel();
		this.requester.loadFromMap(this.session.getUnmanagedHandlers());
		// Uncompressed options make the requester sequential, which turns off change notification
		// in its requests.
		this.requester.setSequential(!options.compressed);
	}

	@Override
	public final void onParameter(Parameter parameter) {
		final ConsoleValue value;
		Model param;

		value = parameter.getValue();
		{
			TaggedValue wrap;

			(wrap = new TaggedValue(parameter.getKey())).value = value;
			try {
				param = this.session.applyValue(wrap);
				if (this.requester.isRunning()) {
					// Progress is marked only while the requester is running.
					this.requester.markDone(param);
				}
			} catch (ExceptionInInitializerError e) {
			}
		}
	}

	@Override
	public final void onRaw(byte[] message) {
		this.decoder.decode(message);
	}

	@Override
	public final void onProgress(int percent) {
	}

	@Override
	public final void onError(String message) {
	}

	@Override
	public final void shutdown() {
		super.shutdown();
		this.dispatcher.execute();
	}
}
