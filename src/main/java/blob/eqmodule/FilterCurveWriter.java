package blob.eqmodule;

import blob.automation.Assigner;
import blob.automation.ValueSource;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.node.BaseNode;
import blob.showfile.ByteStream;
import blob.showfile.Chunk;
import blob.track.Track;

/**
 * Decodes a block of float values into per-channel values.
 * <p>
 * Each channel type has its own layout of pre and post values and gate and dynamics
 * state and inputs. The 31 values after the channels go to the RTA, if there is one.
 */
public final class FilterCurveWriter extends ListenerHub {
	final int estimatedSize;
	
	private final MixerBase<?> source;
	private final Channel[] stack;
	private final Assigner[] writers;
	private final FloatReader reader = new FloatReader();
	
	public FilterCurveWriter(BaseNode $o) {
		source = $o;
		stack = collectComponents($o.model);
		writers = new Assigner[stack.length];
		
		for (int i=0; i<stack.length; i++) {
			Channel refs = stack[i];
			// Types without a case leave a null writer; apply would then fail on any such type
			// that has channels.
			switch (refs.group) {
				case 0: { writers[i] = dualFilterUpdater; } break;
				case 1:
				case 4:
				case 5:
				case 7: { writers[i] = singleFilterUpdater; } break;
				case 2: { writers[i] = gainOnlyUpdater; } break;
				case 3: { writers[i] = shelfUpdater; } break;
				case 6: { writers[i] = bandpassUpdater; } break;
			}
		}
		
		// That is 8 bytes of header plus 4 bytes per value. With 16 type-0 channels alone, the
		// total is 16*7+31 = 143 values, which gives 8+572 = 580 bytes.
		estimatedSize = 4 + 4 + (totalBits(stack) << 2);
	}

	/**
	 * Builds the index table for the given mixer.
	 * <p>
	 * Writes a leading 1, then one running index (starting at 34) for every value of
	 * every channel in the first eight channel groups, then the indices 3 to 33 for
	 * the 31 trailing values.
	 *
	 * @param source the mixer whose channel layout is used
	 * @return the encoded table
	 */
	public static byte[] buildTable(AbstractMixer source) {
		Channel[] stack = collectComponents(source);
		int db = totalBits(stack);
		
		// Holds the leading 1 plus one int for each value.
		ByteStream dr = new ByteStream((db << 2) + 4);
		dr.writeInt(1);
		
		// Channel indices start at 34, after the trailing block of 3 to 33.
		int index = 34;
		int length = stack.length;
		// This assumes collectComponents always returns exactly eight types.
		for (int i=0; i<8; i++) {
			Channel refs = stack[i];
			int count = applyParams(refs);
			
			for (int j=0; j<refs.length; j++) {
				// Every value of every channel gets its own index, so the table follows the same
				// order that apply reads.
				for (int k=0; k<count; k++) dr.writeInt(index++);
			}
		}
		
		int cDir = 3;
		for (int i=0; i<31; i++) dr.writeInt(cDir++);
		return dr.toBytes();
	}

	@Override
	public final void onNoteOn(int op, int... parts) {}
	@Override
	public final void onNoteOff(int op, int... parts) {}

	/**
	 * Applies the values of a raw chunk to all channels in the source mixer.
	 * <p>
	 * Chunks whose size differs from the expected size are ignored. The values are read
	 * channel by channel in the layout of each channel type; the 31 values that follow
	 * are passed to the RTA, if there is one.
	 *
	 * @param b raw binary block containing the values
	 */
	public final void apply(Chunk b) {
		// A size mismatch means the layout differs from this mixer, so nothing is applied and no
		// values are partly written.
		if (b.payload.length != estimatedSize) return;
		
		// Resets the cursor to 0 for every chunk.
		reader.bind(b);
		
		for (int i=0; i<stack.length; i++) {
			Channel refs = stack[i];
			Assigner w = writers[i];
			
			final int offset = refs.start;
			// Each channel type's updater must read exactly applyParams(type) values, or every
			// later channel and the RTA block shift out of place.
			for (int j=0; j<refs.length; j++) {
				Track node = source.channels[j + offset];
				w.assign(node, reader);
			}
		}
		
		// Channel values are refreshed before the RTA check, so they show even when there is no
		// RTA.
		notifyListeners();
		if (source.rta == null) return;
		
		float[] data = source.rta.values.getValue();
		// Reads the last 31 values, right after the channel values.
		for (int i=0; i<31; i++) {
			data[i] = reader.getValue();
		}
		source.rta.values.setValue(data, this);
	}

	/** The 31 trailing values plus the values of all channels. */
	private static int totalBits(Channel[] stack) {
		int db = 31;
		for (Channel refs : stack) {
			db += applyParams(refs) * refs.length;
		}
		return db;
	}
	
	private static Channel[] collectComponents(AbstractMixer a) {
		// This order sets the order of the wire layout and must match buildTable; it differs from
		// allChannels order.
		return new Channel[] {
			a.inputType, a.auxType, a.fxSendType, a.fxReturnType, a.groupType, a.mainType, a.mixType, a.matrixType,  
		};
	}
	
	/** Number of values per channel of the given channel type. */
	private static int applyParams(Channel refs) {
		int count;
		// Each count must match how many getValue calls that type's updater makes: type 0 reads 7,
		// types 1/4/5/7 read 4, type 2 reads 1, type 3 reads 2, type 6 reads 8.
		switch (refs.group) {
			case 0: { count = 7; } break;
			case 1: { count = 4; } break;
			case 2: { count = 1; } break;
			case 3: { count = 2; } break;
			case 6: { count = 8; } break;
			case 4:
			case 7: { count = 4; } break;
			case 5: { count = 4; } break;
			default: count = 0;
		}
		return count;
	}

	/**
	 * Sequential reader for extracting float values from a {@link Chunk}'s int data.
	 * <p>
	 * Maintains a cursor position that advances with each {@link #getValue()} call,
	 * converting stored integer bit patterns back to 32-bit floating-point values.
	 * Must be re-bound via {@link #bind(Chunk)} before reuse.
	 */
	static final class FloatReader implements ValueSource {
		private Chunk $o;
		
		int position = 0;
		
		private FloatReader() {}
		
		public final void bind(Chunk o) {
			$o = o;
			position = 0;
		}
		
		@Override
		public final float getValue() {
			// The ints hold raw float bits, so they are converted bit for bit rather than cast.
			return Float.intBitsToFloat($o.entryAt(position++));
		}
	}
	
	private final Assigner dualFilterUpdater = (node, value) -> {
		final float preValue = value.getValue();
		final float gateState = value.getValue();
		// The gate and dynamics input values arrive negated and are flipped back here.
		final float gateInputs = - value.getValue();
		// Values that are read but not used still take up their slot and must be consumed.
		value.getValue();
		final float q = value.getValue();
		final float depthVal = - value.getValue();
		value.getValue();
		
		node.pre.setValue(preValue);
		BaseEffect gate = node.getGate();
		if (gate != null) {
			gate.state.setValue(gateState);
			gate.inputs.setValue(gateInputs);
		}
		BaseEffect dynamics = node.getDynamics();
		if (dynamics != null) {
			dynamics.state.setValue(q);
			dynamics.inputs.setValue(depthVal);
		}
	};
	
	private final Assigner singleFilterUpdater = (node, reverb) -> {
		final float preValue = reverb.getValue();
		final float rate = reverb.getValue();
		// This value arrives negated and is flipped back here.
		final float depthVal = - reverb.getValue();
		// Consumed only to keep the cursor aligned.
		reverb.getValue();
		
		node.pre.setValue(preValue);
		BaseEffect dynamics = node.getDynamics();
		if (dynamics != null) {
			dynamics.state.setValue(rate);
			dynamics.inputs.setValue(depthVal);
		}
	};
	
	private final Assigner gainOnlyUpdater = (node, value) -> {
		final float rate = value.getValue();
		node.pre.setValue(rate);
	};
	
	private final Assigner shelfUpdater = (node, reverb) -> {
		float preValue = reverb.getValue();
		float postValue = reverb.getValue();
		
		node.pre.setValue(preValue);
		node.post.setValue(postValue);
	};
	
	private final Assigner bandpassUpdater = (node, reverb) -> {
		float preValue = reverb.getValue();
		float postValue = reverb.getValue();
		
		float firstState = reverb.getValue();
		float secondState = reverb.getValue();
		// Both input values arrive negated; the larger state and the smaller input of the two
		// pairs are applied.
		float rate = - reverb.getValue();
		float depthVal = - reverb.getValue();
		// The last two values are unused but still consumed so the cursor stays aligned.
		reverb.getValue();
		reverb.getValue();
		
		node.pre.setValue(preValue);
		node.post.setValue(postValue);
		BaseEffect dynamics = node.getDynamics();
		if (dynamics != null) {
			dynamics.state.setValue(Math.max(firstState, secondState));
			dynamics.inputs.setValue(Math.min(rate, depthVal));
		}
	};
}
