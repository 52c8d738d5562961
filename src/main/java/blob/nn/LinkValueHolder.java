/*
 * Holds one protobuf ConsoleValue and exposes it as a byte[] value, re-serialised on each read. A
 * value can arrive by three paths. setConsoleValue stores and publishes without calling
 * applyValue. setValue parses bytes and then runs applyValue before publishing. setTag accepts an
 * already parsed ConsoleValue, runs applyValue and fires a change with no value.
 */
package blob.nn;

import com.google.protobuf.InvalidProtocolBufferException;

import blob.paths.EventRouter;
import blob.tree2.TaggedValue;
import blob.adapter2.DataAdapter;
import serialisation.ConsoleValueOuterClass;

public abstract class LinkValueHolder extends DataAdapter<byte[]> {
	private ConsoleValueOuterClass.ConsoleValue rawValue;

	public LinkValueHolder(String name, EventRouter router) {
		super(router, name, new byte[0], null);
	}

	protected abstract void applyValue(ConsoleValueOuterClass.ConsoleValue consoleValue);

	private byte[] toBytes() {
		// With nothing stored yet this gives a fresh empty array, so getValue never returns null.
		return this.rawValue == null ? new byte[0] : this.rawValue.toByteArray();
	}

	public final void setConsoleValue(ConsoleValueOuterClass.ConsoleValue consoleValue) {
		this.rawValue = consoleValue;
		// Unlike the other two paths this skips applyValue, and it passes the holder itself as the
		// origin.
		super.setValue(this.toBytes(), (Object) this);
	}

	private void applyBytes(byte[] bytes, Object origin) {
		ConsoleValueOuterClass.ConsoleValue consoleValue;
		try {
			consoleValue = ConsoleValueOuterClass.ConsoleValue.parseFrom(bytes);
		} catch (InvalidProtocolBufferException e) {
			return;
		}

		this.rawValue = consoleValue;
		this.applyValue(consoleValue);
		// Publishes the re-serialised stored value rather than the caller's bytes.
		super.setValue(this.toBytes(), origin);
	}

	@Override
	public final void setTag(TaggedValue tagged) {
		// Tagged values of any other type are ignored.
		if (tagged.value instanceof ConsoleValueOuterClass.ConsoleValue) {
			ConsoleValueOuterClass.ConsoleValue consoleValue;
			this.rawValue = consoleValue = (ConsoleValueOuterClass.ConsoleValue) tagged.value;
			this.applyValue(consoleValue);
			notifyChanged((Object) null);
		}

	}

	@Override
	public void setValue(byte[] newValue, Object origin) {
		this.applyBytes(newValue, origin);
	}

	@Override
	public final byte[] getValue() {
		return this.toBytes();
	}
}
