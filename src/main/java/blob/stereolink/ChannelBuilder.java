/*
 * Builds the ChannelMode link control for the pipeline's track. It first picks the mode parameter:
 * a string parameter mapped to integers in stereo pipelines, or a plain integer parameter
 * otherwise. It then picks which nonzero value this channel writes when its toggle is switched on,
 * binds the toggle through a ModeConverter, and registers the control as a listener on its own
 * mode.
 */
package blob.stereolink;

import blob.base2.StringIntMapper;
import blob.util.Supplier;
import blob.mixer13.AbstractModule;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.tracks.BasePipeline;
import blob.track.Track;
import blob.validation.Validator;

public final class ChannelBuilder extends AbstractModule<ChannelMode, BasePipeline<?, ?>> {

	/**
	 * Public and mutable, but read only when buildChannel creates the ChannelMode, so it must be
	 * set before that call.
	 */
	public Supplier.Function2<ChannelMode, Track> stateLookup = ChannelLookup.INSTANCE;
	/**
	 * Also read only during buildChannel, both for the control and for choosing the active mode
	 * value.
	 */
	public boolean monoMode;

	public ChannelBuilder(BasePipeline<?, ?> factory) {
		super(factory);
	}

	public final ChannelMode buildChannel() {
		ChannelMode proxy = new ChannelMode(factory.output, context, monoMode, stateLookup);

		if (factory.stereo) {
			Model<String> source = stringParam(factory.pathBuilder.linkModePath(), "Mono", new Validator[0]);
			// "Mono" maps to 0, "StereoL" to 128 and "StereoR" to 1.
			proxy.mode = new StringIntMapper(source, new String[] {"Mono", "StereoL", "StereoR"},
							new int[] { 0, 128, 1 });
		} else {
			proxy.mode = paramSource.forInt(factory.pathBuilder.linkModePath(), 0);
			registry.addHandler(proxy.mode);
		}

		// channel n may link to n+1.
		int mode = 128;

		if (monoMode) {
			// channel n+1 may link to n.
			if (factory.sequence == factory.block.start + factory.block.count) {
				mode = 1;
			}
		} else {
			// channel n+1 may link to n.
			if (factory.sequence % 2 != 0) {
				mode = 1;
			}
		}

		// Switching the toggle on writes this value to the mode, and switching it off writes 0.
		proxy.bindToggle(new ChannelMode.ModeConverter(proxy.mode, mode));

		// From here on, every change to the mode reaches the control's dataChanged.
		proxy.mode.addListener((DataListener) proxy);

		return proxy;
	}

	public static final class ChannelLookup implements Supplier.Function2 {
		public static final ChannelLookup INSTANCE = new ChannelLookup();

		@Override
		public final Object get(Object track) {
			// The cast throws ClassCastException if the track's link is not a ChannelMode.
			return (ChannelMode) ((Track) track).link;
		}
	}
}
