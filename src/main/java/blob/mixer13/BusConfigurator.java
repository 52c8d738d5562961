/*
 * For every send on every channel's main mix, asks the host of the send's target channel for a
 * "busCfg" node and, when one exists, sets the send's tap from that node's tap binding.
 */
package blob.mixer13;

import blob.mixer37.MixerBase;
import blob.mixer34.DataModelLeaf;
import blob.sends.SendSlot;
import blob.track.Track;

public final class BusConfigurator {

	public static void applyBusConfigs(MixerBase<?> channels) {
		for(Track master : channels.channels) {
			for(SendSlot send : master.mainMix.sends) {
				DataModelLeaf sendNode;
				if((sendNode = channels.getChannel(send).host.createNode("busCfg")) != null) {
					send.setTap(sendNode.getBinding(ParamKeys.RoutingParams.tap));
				}
			}
		}
	}

}
