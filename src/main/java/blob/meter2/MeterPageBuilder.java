/*
 * Builds the tree of selectable meter sources for a mixer device: a root with a "None" entry, then
 * the channels of ten configuration blocks, each added under its port number. The device must be a
 * MixerDevice whose model is a ChannelConfig, since the model is read both as AvantisConfig and as
 * ChannelConfig. A block exactly six channels wide is replaced by cues, matrices and DCAs sharing
 * that block's port.
 */
package blob.meter2;

import blob.common.Pair;
import blob.config.ChannelConfig;
import blob.chain3.AbstractChainEffect;
import blob.fj.AvantisConfig;
import blob.fk.MeterMapper;
import blob.device9.MixerDevice;
import blob.mixer14.Channel;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.stat.StatTable;

import java.util.ArrayList;
import java.util.List;

public final class MeterPageBuilder extends MeterMapper {
	public MeterPageBuilder(MixerDevice owner, StatTable builder) {
		super(owner, builder);
	}

	@Override
	public final Track<Item> buildSourceList(AbstractChainEffect<?> device) {
		MixerDevice mix = (MixerDevice) device;
		
		List<Pair<Channel,Integer>> channelSets = new ArrayList<>();
		channelSets.add(new Pair<>(((AvantisConfig) device.model).inputType, PORT_SOURCE));
		channelSets.add(new Pair<>(((AvantisConfig) device.model).mixType,PORT_MIX));
		channelSets.add(new Pair<>(((AvantisConfig) device.model).monoAuxes,PORT_AUX));
		channelSets.add(new Pair<>(((AvantisConfig) device.model).fxSendType,PORT_FXSEND));
		channelSets.add(new Pair<>(((AvantisConfig) device.model).groupType,PORT_GROUP));
		channelSets.add(new Pair<>(((AvantisConfig) device.model).matrixType,PORT_MATRIX));
		channelSets.add(new Pair<>(((AvantisConfig) device.model).auxSends,PORT_AUXSEND));
		channelSets.add(new Pair<>(((AvantisConfig) device.model).fxReturnType,PORT_FXRTN));
		channelSets.add(new Pair<>(((AvantisConfig) device.model).mainType,PORT_MAIN));
		channelSets.add(new Pair<>(((ChannelConfig) mix.model).monitor,PORT_MON));

		// The root has an empty name; item 0, "None", is always the first choice.
		Track<Item> root = new Track<>("", 0);
		root.children.add(new Item(0, "None"));

		for (Pair<Channel,Integer>slot : channelSets){
			// Only the width is tested, so any block of six takes this branch whatever its port,
			// with last arguments 0, 2 and 3; ChannelConfig's 128-wide inputType, for instance,
			// goes to the else branch.
			if (slot.first.length == 6) {
				// six-wide sets meter cues, matrices and DCAs under the same port
				addMeterEntries(device.channelsInBlock(((AvantisConfig) device.model).cues), root, slot.second, 0);
				addMeterEntries(device.channelsInBlock(((AvantisConfig) device.model).matrixType), root, slot.second, 2);
				addMeterEntries(device.channelsInBlock(((AvantisConfig) device.model).dcaType), root, slot.second, 3);
			}else addMeterEntries(device.channelsInBlock(slot.first), root, slot.second, 0);
		}
		return root;
	}

	/**
	 * These port numbers are passed to addMeterEntries as each block's key; they are not
	 * contiguous.
	 */
	static final int PORT_SOURCE = 1;
	static final int PORT_MIX = 2;
	static final int PORT_AUX = 3;
	static final int PORT_FXSEND = 4;
	static final int PORT_GROUP = 5;
	static final int PORT_MATRIX = 8;
	static final int PORT_AUXSEND = 10;
	static final int PORT_FXRTN = 11;
	static final int PORT_MAIN = 12;
	static final int PORT_MON = 20;

}
