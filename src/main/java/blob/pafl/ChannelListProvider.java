/*
 * Routing table for a channel layout. rebuild fills the inherited secondary and primary lists and
 * a private third list from the owner's channel types. channelsFor chooses between the two
 * primary-style lists by the channel's group.
 */
package blob.pafl;

import blob.layout3.ChannelLayout;
import blob.layout3.RoutingTable;
import blob.mixer14.Channel;

import java.util.ArrayList;
import java.util.List;

public final class ChannelListProvider extends RoutingTable {
	/**
	 * Stays null until rebuild runs, so channelsFor returns null for group 0 before that.
	 */
	private List<Channel> primaryChannels;

	public ChannelListProvider(ChannelLayout target) {
		super(target);
	}
	
	@Override
	public final List<Channel> channelsFor(Channel ch) {
		// Group 0 gets the list that also holds the fx send types; every other group gets primary,
		// which has no fx sends.
		if(ch.group == 0) {
			return primaryChannels;
		}
		
		return primary;
	}

	@Override
	public final void rebuild() {
		// secondary holds every type, including inputs and fx returns. Entries are appended, so
		// the list is not cleared first.
		secondary.add(owner.inputType);
		secondary.add(owner.auxType);
		secondary.add(owner.groupType);
		secondary.add(owner.stGroup);
		secondary.add(owner.mixType);
		secondary.add(owner.stMix);
		secondary.add(owner.matrixType);
		secondary.add(owner.stMatrix);
		secondary.add(owner.mainType);
		secondary.add(owner.stMain);
		secondary.add(owner.fxReturnType);
		
		// primary holds only bus and output types, with stMain placed ahead of mainType.
		primary.add(owner.groupType);
		primary.add(owner.stGroup);
		primary.add(owner.mixType);
		primary.add(owner.stMix);
		primary.add(owner.stMain);
		primary.add(owner.mainType);
		primary.add(owner.matrixType);
		primary.add(owner.stMatrix);
		
		// A fresh list is created on every rebuild, replacing the previous one.
		this.primaryChannels = new ArrayList<>();
		this.primaryChannels.add(owner.groupType);
		this.primaryChannels.add(owner.stGroup);
		this.primaryChannels.add(owner.fxSendType);
		this.primaryChannels.add(owner.mixType);
		this.primaryChannels.add(owner.stFxSend);
		this.primaryChannels.add(owner.stMix);
		this.primaryChannels.add(owner.mainType);
		this.primaryChannels.add(owner.stMain);
		this.primaryChannels.add(owner.matrixType);
		this.primaryChannels.add(owner.stMatrix);
	}
}
