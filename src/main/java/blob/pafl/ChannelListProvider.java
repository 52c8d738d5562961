package blob.pafl;

import blob.layout3.ChannelLayout;
import blob.layout3.RoutingTable;
import blob.mixer14.Channel;

import java.util.ArrayList;
import java.util.List;

public final class ChannelListProvider extends RoutingTable {
	private List<Channel> primaryChannels;

	public ChannelListProvider(ChannelLayout target) {
		super(target);
	}
	
	@Override
	public final List<Channel> channelsFor(Channel ch) {
		// Type 0 channels get their own list, which also includes the FX return and FX buses. All
		// other types get the shared primary list.
		if(ch.group == 0) {
			return primaryChannels;
		}
		
		return primary;
	}

	/**
	 * The secondary and primary lists are appended to, not cleared, so each call adds the buses
	 * again. primaryChannels is replaced on every call.
	 */
	@Override
	public final void rebuild() {
		secondary.add(owner.mainBus);
		secondary.add(owner.mainStereo);
		secondary.add(owner.mixBus);
		secondary.add(owner.groupBus);
		secondary.add(owner.fxSendBus);
		secondary.add(owner.mixAuxBus);
		secondary.add(owner.matrixBus);
		secondary.add(owner.matrixAuxBus);
		secondary.add(owner.dcaBus);
		secondary.add(owner.auxBus);
		secondary.add(owner.mainSub);
		
		primary.add(owner.mixBus);
		primary.add(owner.groupBus);
		primary.add(owner.fxSendBus);
		primary.add(owner.mixAuxBus);
		primary.add(owner.auxBus);
		primary.add(owner.dcaBus);
		primary.add(owner.matrixBus);
		primary.add(owner.matrixAuxBus);
		
		this.primaryChannels = new ArrayList<>();
		this.primaryChannels.add(owner.mixBus);
		this.primaryChannels.add(owner.groupBus);
		this.primaryChannels.add(owner.fxReturnBus);
		this.primaryChannels.add(owner.fxSendBus);
		this.primaryChannels.add(owner.fxBus);
		this.primaryChannels.add(owner.mixAuxBus);
		this.primaryChannels.add(owner.dcaBus);
		this.primaryChannels.add(owner.auxBus);
		this.primaryChannels.add(owner.matrixBus);
		this.primaryChannels.add(owner.matrixAuxBus);
	}
}
