/*
 * Output parameters that route a track to one RF device channel, keeping that Channel for identity
 * checks and naming the output rf.
 */
package blob.radio;

import blob.mixer34.DataModelNode;
import blob.mixer34.PathUtil;
import blob.model3.ConstantModel;
import blob.output.OutputParams;
import blob.rfdevice.Channel;

public final class DevicePathConfig extends OutputParams {

	public final Channel device;

	public DevicePathConfig(Channel device) {
		this.device = device;
		getProperties().name = "rf";
		getProperties().key = "rf";

		// The path joins rf, devices, the device index, ch and the channel state.
		setParam("path",
				new ConstantModel<>( PathUtil.join("rf", "devices", Integer.valueOf(device.device.index), "ch", Integer.valueOf(device.state)) ));
	}
}
