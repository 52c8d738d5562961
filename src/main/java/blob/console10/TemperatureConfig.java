/*
 * Creates a float model at "/cfg/7" with default 0 and a LinearAxis, and registers it with the
 * node's controller.
 */
package blob.console10;

import blob.locator.Singleton;
import blob.model3.Model;
import blob.node.BaseNode;
import blob.ek.LinearAxis;

@Singleton("cfg")
public class TemperatureConfig {
	public final Model<Float> temperature;

	public TemperatureConfig(BaseNode context) {
		temperature = context.adapterFactory.forFloat("/cfg/7", 0F, new LinearAxis(0F, 40F, .1F, "", 1, "Temp", 0F));
		context.getController().addHandler(temperature);
	}
}
