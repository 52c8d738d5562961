package blob.pipeline;

import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.paths.EventRouter;
import blob.slots2.Selection;
import blob.track.Track;
import blob.util.ObjectArrayWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tracks of all channels of a mixer.
 */
public abstract class BatchBuilder<T extends MixerBase> implements Producer {
	/**
	 * This mixer is passed on to every channel builder.
	 */
	protected final T source;
	protected final Selection		options;
	protected final AbstractMixer ownerData;
	protected final EventRouter lookup;
	protected final boolean											enabled;

	public BatchBuilder(T mixer, Selection opt) {
		this.source = mixer;
		this.options = opt;
		// Single mode holds exactly when the selection is valid; every channel builder copies this
		// as isSingle.
		this.enabled = opt.valid;
		this.ownerData = mixer.model;
		this.lookup = mixer.getController();
	}

	@Override
	public Track[] buildAll() {
		List<Channel> all = source.model.allChannels();
		List<Entry<?>> modes = new ArrayList<>(all.size());

		for (Channel ch : all) {
			// Channels of size zero get no builder and add no outputs.
			if (ch.length > 0) {
				Entry<?> m = new Entry<>(createBuilder(ch), ch);
				modes.add(m);
			}
		}
		return buildBatch(modes);
	}

	protected abstract ChannelBuilder<T> createBuilder(Channel ch);

	/**
	 * Builds all channel outputs, then assigns their indices and applies them.
	 *
	 * @param channels channels to build
	 */
	private Track[] buildBatch(List<Entry<?>> channels) {
		// The writer is sized for the mixer's total width; it should match the sum of all channel
		// sizes.
		ObjectArrayWriter<Track> diffWriter = new ObjectArrayWriter<>(Track.class, ownerData.totalWidth());

		// Build object tree
		for (Entry s : channels) {
			if (s != null) {
				// Each builder starts counting at the writer's current fill level, so its outputs
				// take consecutive slots.
				s.builder.count = diffWriter.count;
				for (int i = 0; i < s.count; i++) diffWriter.add(s.builder.buildAll());
			}
		}

		// Structure complete - reuse counting stage to assign order.
		int taskIndex = 0;
		for (Entry s : channels) {
			if (s != null) {
				// Second pass: builders are rewound to their starting slot so that applyOutput
				// runs only once every output exists and can see the whole array.
				s.builder.reset(0, taskIndex);
				for (int i = 0; i < s.count; i++) {
					onBuilt(s.builder, diffWriter.values[taskIndex]);
					// taskIndex advances across all channels, so it is the global slot while i is
					// local to the channel.
					s.builder.applyOutput(i, diffWriter.values[taskIndex++], diffWriter.values);
					s.builder.advance();
				}
			}
		}

		return diffWriter.values;
	}

	/**
	 * Call after the output was built by the builder
	 */
	public void onBuilt(ChannelBuilder<?> builder, Track unit) {}

	/**
	 * A channel's builder and the number of outputs to build for it.
	 */
	public static final class Entry<T extends MixerBase<?>> {
		public final ChannelBuilder<T> builder;
		public final int count;

		public Entry(ChannelBuilder<T> builder, Channel channel) {
			this.builder = builder;
			this.count = channel.length;
		}
	}
}
