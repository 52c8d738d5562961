/*
 * Turns model values into Parameter messages and sends them through the bound MeterHub, with an
 * ExpiringCache in between. accept(Model) encodes each value by its runtime type and puts it in
 * the cache under the item's title. accept(Object), the Sink callback given to the cache, wraps
 * each Parameter in a one-parameter ParameterEvent. onIdle drives the cache's timeout. bind() must
 * run before any send, because it is the only place the owner is set.
 */
package blob.midasnet;

import com.google.protobuf.InvalidProtocolBufferException;

import blob.connection.BaseConnection;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.timeout.ExpiringCache;
import blob.timeout.Sink;

import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.EventOuterClass.Event;
import serialisation.ParameterEventOuterClass.ParameterEvent;
import serialisation.ParameterOuterClass.Parameter;

public final class ParameterSender extends EventRouter implements Sink {

	private MeterHub owner;
	protected final ExpiringCache<Parameter> queue;

	public ParameterSender() {
		queue = new ExpiringCache<Parameter>(90, this);
	}

	@Override
	public final void onStart() {
		this.queue.clear();
	}

	@Override
	public final void onStop() {
		this.queue.timer.stop();
	}

	@Override
	public final void bind(BaseConnection<?, ?> connection, MixerBase<?> model) {
		super.bind(connection, model);
		this.owner = ((MeterHub) connection.getConfig());
	}

	public final <T> void accept(Model<T> item) {
		ConsoleValue value;
		Object data;
		String key;
		Parameter.Builder builder;
		ConsoleValue.Builder values;

		data = item.getValue();
		key = item.getLabel();
		builder = Parameter.newBuilder();
		values = ConsoleValue.newBuilder();
		builder.setKey(key);
		// Booleans become int32 1 or 0, so true and Integer 1 encode the same.
		if (data instanceof Float) {
			values.setFloat(((Float) data).floatValue());
		} else if (data instanceof Boolean) {
			values.setInt32(((Boolean) data).booleanValue() ? 1 : 0);
		} else if (data instanceof Integer) {
			values.setInt32(((Integer) data).intValue());
		} else if (data instanceof String) {
			// Strings under labels starting with msg:enKey go into the key field; other strings go
			// into the string field.
			if (key.startsWith("msg:enKey")) {
				values.setKey((String) data);
			} else {
				values.setString((String) data);
			}
		} else if (data instanceof byte[]) {
			try {
				// Raw bytes must already be an encoded ConsoleValue; they are parsed and queued as
				// they are.
				builder.setValue(value = ConsoleValue.parseFrom((byte[]) data));
				enqueue(item.getTitle(), builder.build());
			} catch (InvalidProtocolBufferException e) {
				// unparseable values are dropped
			}
			return;
		} else {
			// Values of any other type are not sent.
			return;
		}
		builder.setValue(values.build());
		enqueue(item.getTitle(), builder.build());
	}

	public final void enqueue(String key, Parameter parameter) {
		this.queue.put(key, parameter);
	}

	private void sendParameter(Parameter parameter) {
		final Event.Builder event;
		final ParameterEvent.Builder meter;

		event = Event.newBuilder();
		meter = ParameterEvent.newBuilder().clear();
		meter.addParameters(parameter);
		event.setParameterEvent(meter.build());
		this.owner.send(event.build());
	}

	@Override
	public final void onIdle() {
		this.queue.timeout();
	}

	@Override
	public final void accept(Object value) {
		sendParameter((Parameter) value);
	}
}
