/*
 * Turns a channel-escaped byte stream into protocol properties. feed passes bytes to an
 * EscapedStreamDecoder subclass, which calls dispatch once per unescaped byte with the current
 * channel. Channel 1 goes to MessageParser, channel 3 goes to BundleParser, and other channels are
 * dropped. The decoder starts on channel 0, so bytes are ignored until reset is called or an
 * escaped channel code is read.
 */
package blob.framing3;

import blob.telemetry.Analytics;
import blob.telemetry.AnalyticsEvent;
import blob.data.LongBuffer;
import blob.io.BufferWriter;
import blob.protocol.AsciiStringProperty;
import blob.protocol.ByteProperty;
import blob.protocol.DefaultIntProperty;
import blob.protocol.ExtendedStringProperty;
import blob.protocol.FloatProperty;
import blob.protocol.FloatSubProperty;
import blob.protocol.IntProperty;
import blob.protocol.LengthPrefixedString;
import blob.protocol.NullMarker;
import blob.protocol.NullProperty;
import blob.protocol.OffsetByteProperty;
import blob.protocol.ParamDescriptor;
import blob.protocol.Property;
import blob.protocol.ShortIntProperty;
import blob.protocol.StringProperty;
import blob.protocol.UnsignedByteProperty;
import blob.protocol.VarIntProperty;
import blob.util.StringUtils;

public final class FrameParser {

	final MessageParser messageParser;
	final BundleParser bundleParser;

	final FrameListener listener;
	private final EscapedStreamDecoder unescaper;

	public FrameParser(FrameListener listener) {
		this.listener = listener;
		// The decoder hands over the same one-element array for every byte, tagged with the
		// channel it is currently on.
		this.unescaper = new EscapedStreamDecoder() {

			@Override
			protected final void onPacket(byte type, byte[] data) {
				FrameParser.this.dispatch(type, data);
			}

		};

		this.messageParser = new MessageParser(this);
		this.bundleParser = new BundleParser();
	}

	/**
	 * Selects channel 1 directly, as if 0xDF 0xD1 had been read; neither parser's partial state is
	 * cleared.
	 */
	public final void reset() {
		// Back to the message channel
		unescaper.pendingByte = 1;
	}

	public final void feed(byte[] buffer, int length) {
		unescaper.feed(buffer, length);
	}

	protected final void dispatch(byte code, byte[] data) {
		// Channel 1 carries messages, channel 3 bundles
		if (code == 1)
			messageParser.parse(data, 0);
		else if (code == 3)
			bundleParser.parse(data, 0);
	}

	/**
	 * Reads properties byte by byte. State 0 waits for the tag, state 1 for the remaining header
	 * bytes, and state 2 for the body; remaining holds how many more bytes the next step waits
	 * for.
	 */
	public static final class MessageParser extends BufferWriter<LongBuffer> {

		public static final FloatProperty floatType = new FloatProperty();
		public static final FloatProperty floatSubType = new FloatSubProperty();
		public static final IntProperty intType = new IntProperty();
		public static final ShortIntProperty shortIntType = new ShortIntProperty();
		public static final ByteProperty byteType = new ByteProperty();
		public static final LengthPrefixedString lengthPrefixedStringType = new LengthPrefixedString();

		public static final AsciiStringProperty asciiStringType = new AsciiStringProperty();
		public static final StringProperty stringType = new StringProperty();
		public static final OffsetByteProperty offsetByteType = new OffsetByteProperty();

		public static final VarIntProperty varIntType = new VarIntProperty();
		public static final ExtendedStringProperty extendedStringType = new ExtendedStringProperty();

		public static final DefaultIntProperty defaultIntType = new DefaultIntProperty();
		public static final NullMarker nullMarkerType = new NullMarker();

		public static final ParamDescriptor paramDescriptorType = new ParamDescriptor();
		public static final UnsignedByteProperty unsignedByteType = new UnsignedByteProperty();
		public static final NullProperty nullType = new NullProperty();

		/**
		 * Lookup order for findType: the first entry whose tagByte..altTagByte range contains the
		 * tag wins.
		 */
		private final Property[] types = {
				defaultIntType,
				floatType,
				shortIntType,
				byteType,
				intType,
				lengthPrefixedStringType,
				asciiStringType,
				stringType,
				paramDescriptorType,
				nullMarkerType,
				offsetByteType,
				varIntType,
				extendedStringType,
				floatSubType,
				unsignedByteType,
				nullType
		};

		private int state = 0;
		/**
		 * Value of the last DefaultIntProperty read; it becomes the fieldId of every following
		 * property until another one arrives.
		 */
		int pendingSize;

		private Property current;
		private Property previous;

		private final FrameParser owner;

		public MessageParser(FrameParser owner) {
			super(new LongBuffer(2500));
			this.owner = owner;
			this.remaining = 1;
		}

		public final void parse(byte[] data, int length) {
			while (true) {
				length = write(data, length, data.length);
				if (this.remaining != 0)
					return;

				if (state == 0) {
					byte tag = buffer.readByte();
					previous = current;
					current = findType(tag);

					// An unknown tag is dropped and the parser stays in state 0, so it picks up
					// again at the next known tag.
					if (current == null) {
						// Ignore node, skip over byte
						buffer.compact(1);
						remaining = 1;
						return;
					}
					current.dataByte = tag;
					state = 1;
					// The tag counts toward getExtraSize, hence minus one. For example, an extra
					// size of 3 waits for 2 more bytes, while an extra size of 1 falls straight
					// into state 1 in the same pass.
					this.remaining = current.getExtraSize() - 1;
					if (this.remaining > 0)
						continue;
				}
				if (state == 1) {
					current.readExtra(buffer);
					state = 2;
					this.remaining = current.length;
					// A negative body length is reported to analytics with a description of the
					// previous and current property; a length of 0 reads the body at once.
					if (this.remaining < 0)
						Analytics.getInstance().track(new AnalyticsEvent("net", "o1:" + describe()));

					if (this.remaining > 0)
						continue;
				}
				if (state == 2) {
					current.read(buffer);

					// A default-int property only sets the field id for later properties and is
					// never passed to the listener.
					if (this.current.dataByte == DefaultIntProperty.defaultTag)
						this.pendingSize = ((DefaultIntProperty) this.current).intValue;
					else {
						this.current.fieldId = this.pendingSize;
						// Properties tagged 0xDF get field id 0 whatever pendingSize holds.
						if (current.dataByte == -33)
							this.current.fieldId = 0;

						if (owner.listener != null) {
							owner.listener.onMessage(this.current);
						}
					}
				} else {
					return;
				}

				// Done with this message
				remaining = 1;
				state = 0;
				// Drops the whole property, header and body, from the buffer before waiting for
				// the next tag.
				buffer.compact(current.getExtraSize() + current.length);
			}
		}

		/**
		 * Diagnostic text giving the extra size and up to 50 characters of the previous and
		 * current property.
		 */
		private String describe() {
			String await = "lm:";
			if (this.previous != null)
				await += this.previous.getExtraSize() + "," + StringUtils.truncate(previous.toString(), 50);

			await += ",cm:" + current.getExtraSize() + "," + StringUtils.truncate(current.toString(), 50);
			return await;
		}

		/**
		 * Returns null when no range matches, which parse treats as a byte to skip.
		 */
		private Property findType(byte tag) {
			for (int i = 0; i < types.length; i++) {
				Property li = types[i];

				if (tag >= li.tagByte && tag <= li.altTagByte)
					return li;
			}
			return null;
		}
	}

	/**
	 * Consumes channel 3 without decoding it. A -45 (0xD3) tag and the two bytes after it are
	 * discarded as one record, and any other byte is dropped on its own.
	 */
	public static final class BundleParser extends BufferWriter<LongBuffer> {

		private int state = 0;
		private int skipLength = 0;

		public BundleParser() {
			super(new LongBuffer(10));
			this.remaining = 1;
		}

		public final void parse(byte[] data, int length) {
			while (true) {
				length = write(data, length, data.length);
				if (this.remaining != 0)
					return;

				if (state == 0) {
					// Ignore currently unsupported bundle
					byte tag = buffer.readByte();
					if (tag == -45) {
						skipLength = 2;
						state = 1;
						this.remaining = skipLength;
					} else {
						buffer.compact(1);
						this.remaining = 1;
						return;
					}
				} else if (state == 1) {
					this.remaining = 1;
					state = 0;
					// The two skipped bytes have arrived; the tag plus skipLength bytes are
					// removed.
					buffer.compact(1 + skipLength);
				} else {
					return;
				}

			}
		}
	}
}
