/*
 * Creates one MixChannel for each channel. All of them share this factory's route table, built
 * once from the device model, and a single FX send channel. The selection's valid flag chooses
 * which path provider every channel's path builder uses.
 */
package blob.mixchannel;

import blob.mixer37.MixerBase;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.tfdevice.TfMixerDevice;
import blob.strips3.FxSendChannel;
import blob.mixer14.Channel;
import blob.model6.TfMixerModel;
import blob.paths2.TfChannelPaths;
import blob.paths2.TfPathProvider;
import blob.slots2.Selection;

public final class MixChannelFactory extends BatchBuilder<MixerBase<?>> {

	public final FxSendChannel<?> fxSend;
	private final MixRouteTable routeList;
	private final boolean stereo;

	public MixChannelFactory(TfMixerDevice device, Selection selection) {
		super(device, selection);

		// Read once, so all channels built later by this factory use the same kind of path
		// provider.
		this.stereo = selection.valid;
		// The cast throws ClassCastException unless the device's model is a TfMixerModel.
		this.routeList = new MixRouteTable((TfMixerModel) device.model);
		this.fxSend = new FxSendChannel<>(this, ownerData.fxSendType, this.routeList);
	}

	@Override
	public final ChannelBuilder<MixerBase<?>> createBuilder(Channel channel) {
		return new MixChannel(this, channel, routeList, (paths) -> {

			// In stereo, the paths are wrapped in TfChannelPaths; otherwise they are wrapped in
			// TfPathProvider.
			if (stereo) {
				return new TfChannelPaths(paths);
			}

			return new TfPathProvider(paths);
		});
	}
}
