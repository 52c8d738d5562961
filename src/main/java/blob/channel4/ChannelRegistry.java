/*
 * Builds a fixed table that pairs each filter id with the ChannelConfig channel types it lists,
 * then hands the table to the inherited fill. It adds seventeen entries, one for each id from 0 to
 * 16, and each has a second argument of 0.
 */
package blob.channel4;

import blob.mixer14.Channel;
import blob.config.ChannelConfig;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;

import java.util.ArrayList;
import java.util.List;

public final class ChannelRegistry extends ChannelMap {
	public ChannelRegistry(ChannelConfig config) {
		// The list is raw-typed and not sorted by id, and entries reach fill in the order they are
		// added here, so reordering them changes what fill receives.
		List list;
		(list = new ArrayList<>()).add(new ChannelFilter(10, 0, new Channel[]
		{
			config.inputType
		}));
		list.add(new ChannelFilter(12, 0, new Channel[]
		{
			config.inputType
		}));
		list.add(new ChannelFilter(0, 0, new Channel[]
		{
			config.inputType,
			config.auxType,
			config.fxReturnType,
			config.fxSendType,
			config.monoAuxes,
			config.groupType
		}));
		list.add(new ChannelFilter(1, 0, new Channel[]
		{
			config.inputType,
			config.auxType,
			config.fxReturnType,
			config.fxSendType,
			config.monoAuxes,
			config.groupType,
			config.mainType,
			config.matrixType,
			config.mixType,
			config.dcas
		}));
		list.add(new ChannelFilter(2, 0, new Channel[]
		{
			config.inputType,
			config.monoAuxes,
			config.groupType,
			config.subgroups,
			config.mainType,
			config.monitor,
			config.mixType,
			config.dcas,
			config.outputs,
			config.matrixType
		}));
		list.add(new ChannelFilter(3, 0, new Channel[]
		{
			config.inputType
		}));
		list.add(new ChannelFilter(7, 0, new Channel[]
		{
			config.inputType
		}));
		list.add(new ChannelFilter(11, 0, new Channel[]
		{
			config.inputType
		}));
		list.add(new ChannelFilter(14, 0, new Channel[]
		{
			config.inputType
		}));
		list.add(new ChannelFilter(6, 0, new Channel[]
		{
			config.inputType,
			config.monoAuxes,
			config.groupType,
			config.subgroups,
			config.mainType,
			config.monitor,
			config.mixType,
			config.dcas,
			config.outputs,
			config.matrixType
		}));
		list.add(new ChannelFilter(8, 0, new Channel[]
		{
			config.inputType,
			config.fxReturnType,
			config.monoAuxes,
			config.groupType,
			config.subgroups,
			config.mainType,
			config.monitor,
			config.mixType,
			config.dcas,
			config.outputs,
			config.matrixType
		}));
		// Ids 13 and 5 list the same types as ids 2 and 6, minus the input type;
		// ChannelBase.createFilterG checks id 13.
		list.add(new ChannelFilter(13, 0, new Channel[]
		{
			config.monoAuxes,
			config.groupType,
			config.subgroups,
			config.mainType,
			config.monitor,
			config.mixType,
			config.dcas,
			config.outputs,
			config.matrixType
		}));
		// Ids 16 and 15, which ChannelBase checks before it builds the configurer and the channel
		// factory, cover only config.fxSendType and config.ufxSend.
		list.add(new ChannelFilter(16, 0, new Channel[]
		{
			config.fxSendType,
			config.ufxSend
		}));
		list.add(new ChannelFilter(15, 0, new Channel[]
		{
			config.fxSendType,
			config.ufxSend
		}));
		list.add(new ChannelFilter(4, 0, new Channel[]
		{
			config.inputType
		}));
		list.add(new ChannelFilter(5, 0, new Channel[]
		{
			config.monoAuxes,
			config.groupType,
			config.subgroups,
			config.mainType,
			config.monitor,
			config.mixType,
			config.dcas,
			config.outputs,
			config.matrixType
		}));
		// Id 9 has the widest list, with fourteen types, and is the only entry that includes
		// talkbacks and oscillators.
		list.add(new ChannelFilter(9, 0, new Channel[]
		{
			config.inputType,
			config.fxReturnType,
			config.fxSendType,
			config.talkbacks,
			config.oscillators,
			config.monoAuxes,
			config.groupType,
			config.subgroups,
			config.mainType,
			config.monitor,
			config.mixType,
			config.dcas,
			config.outputs,
			config.matrixType
		}));
		fill(list, config);
	}
}
