/*
 * Holds a delay's on switch and time models, storing each under its scene key and also binding it
 * as the node's "on" or "time" parameter.
 */
package blob.mixer13;

import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.scene3.Stored;

public class DelaySettings extends DataModelNode {

	@Stored(key = "dly.on")
	public Model<Boolean> on;
	@Stored(key = "dly.time")
	public Model<Float> time;

	public final void setOn(Model<Boolean> on) {
		this.on = on;
		setParam(ParamKeys.on, on);
	}

	public final void setTime(Model<Float> time) {
		this.time = time;
		setParam(ParamKeys.time, time);
	}

}
