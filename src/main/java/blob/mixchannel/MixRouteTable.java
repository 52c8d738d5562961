/*
 * Builds the channel map for mix channels as a list of filters. Each filter pairs a number with
 * the channel groups of the model it covers, and the finished list goes to fill along with the
 * model. The same group can appear under many numbers; for example, the input group appears in
 * most filters.
 */
package blob.mixchannel;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.model6.TfMixerModel;

import java.util.ArrayList;
import java.util.List;

public final class MixRouteTable extends ChannelMap {

	public MixRouteTable(TfMixerModel model) {
		List<ChannelFilter> filters;
		(filters = new ArrayList<>()).add(new ChannelFilter(8, 0, new Channel[]{
						model.inputType, model.mixType, model.matrixType
		}));
		filters.add(new ChannelFilter(0, 0, new Channel[]{model.inputType}));
		filters.add(new ChannelFilter(1, 0, new Channel[]{
						model.inputType, model.mixType, model.stMix, model.mainType, model.sub
		}));
		// Filter 9 has the widest reach, at eight groups, including both effect return groups and
		// the matrix group.
		filters.add(new ChannelFilter(9, 0, new Channel[]{
						model.inputType, model.auxType, model.fxReturnType, model.mixType, model.stMix, model.mainType, model.fxReturnInput, model.matrixType
		}));
		filters.add(new ChannelFilter(2, 0, new Channel[]{
						model.inputType, model.auxType, model.fxReturnType
		}));
		filters.add(new ChannelFilter(3, 0, new Channel[]{
						model.auxType, model.matrixType
		}));
		filters.add(new ChannelFilter(4, 0, new Channel[]{
						model.inputType, model.auxType, model.mainType, model.sub
		}));
		// The numbers are not added in order, and 13, 15 and 16 have no filter here.
		filters.add(new ChannelFilter(18, 0, new Channel[]{
						model.inputType, model.auxType
		}));
		filters.add(new ChannelFilter(7, 0, new Channel[]{
						model.inputType
		}));
		// Filter 17 covers only the sub group.
		filters.add(new ChannelFilter(17, 0, new Channel[]{
						model.sub
		}));
		filters.add(new ChannelFilter(5, 0, new Channel[]{
						model.inputType, model.mixType, model.stMix, model.mainType, model.matrixType
		}));
		filters.add(new ChannelFilter(12, 0, new Channel[]{
						model.auxType, model.fxReturnType, model.sub
		}));
		filters.add(new ChannelFilter(11, 0, new Channel[]{
						model.inputType, model.auxType, model.fxReturnType, model.mainType
		}));
		// Filters 10 and 14 list the same four groups.
		filters.add(new ChannelFilter(10, 0, new Channel[]{
						model.inputType, model.auxType, model.fxReturnType, model.stMix
		}));
		filters.add(new ChannelFilter(14, 0, new Channel[]{
						model.inputType, model.auxType, model.fxReturnType, model.stMix
		}));
		// Filter 6 covers only the mix and main groups.
		filters.add(new ChannelFilter(6, 0, new Channel[]{
						model.mixType, model.mainType
		}));

		// fill receives the list only after every filter has been added.
		fill(filters, model);
	}
}
