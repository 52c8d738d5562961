/*
 * Lists, for each numeric key, the channels of the mode that the key applies to, and hands that
 * list and the mode to fill.
 */
package blob.channels3;

import blob.fj.AvantisConfig;
import blob.mixer14.Channel;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;

import java.util.ArrayList;
import java.util.List;

public final class ParamDescriptors extends ChannelMap
{
	public ParamDescriptors(AvantisConfig mode)
	{
		final List<ChannelFilter> serials = new ArrayList<>();

		// Keys 0 to 14 each appear exactly once, and the second argument is 0 in every entry.
		// These are the same numbers the builders pass to hasChannel, for example 14 before the
		// preamp and 12 before ZeroModeChannel's raw gate.
		serials.add(new ChannelFilter(10, 0, new Channel[]{mode.main}));
		serials.add(new ChannelFilter(12, 0, new Channel[]{mode.main}));
		serials.add(new ChannelFilter(14, 0, new Channel[]{mode.main}));
		serials.add(new ChannelFilter(0, 0, new Channel[]{mode.main, mode.aux, mode.mix, mode.group, mode.fx}));
		serials.add(new ChannelFilter(1, 0, new Channel[]{mode.main, mode.aux, mode.mix, mode.group, mode.fx, mode.ext}));
		serials.add(new ChannelFilter(2, 0, new Channel[]{mode.main, mode.group, mode.fx, mode.matrix, mode.dca, mode.monitor, mode.ext, mode.sendA, mode.sendB}));
		serials.add(new ChannelFilter(3, 0, new Channel[]{mode.main}));
		serials.add(new ChannelFilter(7, 0, new Channel[]{mode.main}));
		serials.add(new ChannelFilter(11, 0, new Channel[]{mode.main}));
		serials.add(new ChannelFilter(6, 0, new Channel[]{mode.main, mode.group, mode.fx, mode.matrix, mode.dca, mode.monitor, mode.ext, mode.sendA, mode.sendB}));
		serials.add(new ChannelFilter(8, 0, new Channel[]{mode.main, mode.aux, mode.group, mode.fx, mode.matrix, mode.dca, mode.monitor, mode.ext, mode.sendA, mode.sendB}));
		// Keys 13 and 5 leave out mode.main, while keys 10, 12, 14, 3, 7, 11 and 4 list main
		// alone. Main is the only channel listed under both 2 and 3, the pair of keys createExtras
		// checks.
		serials.add(new ChannelFilter(13, 0, new Channel[]{mode.group, mode.fx, mode.matrix, mode.dca, mode.monitor, mode.ext, mode.sendA, mode.sendB}));
		serials.add(new ChannelFilter(4, 0, new Channel[]{mode.main}));
		serials.add(new ChannelFilter(5, 0, new Channel[]{mode.group, mode.fx, mode.matrix, mode.dca, mode.monitor, mode.ext, mode.sendA, mode.sendB}));
		serials.add(new ChannelFilter(9, 0, new Channel[]{
				mode.main, mode.aux, mode.mix, mode.fxReturn, mode.stereoFx, mode.group, mode.fx,
				mode.matrix, mode.dca, mode.monitor, mode.ext, mode.sendA, mode.sendB}));
		fill(serials, mode);
	}
}
