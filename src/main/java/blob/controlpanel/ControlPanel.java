/*
 * Control factory that only passes its service context to the superclass constructor.
 */
package blob.controlpanel;

import blob.registry2.ControlFactory;
import blob.mixservice.ServiceContext;

public final class ControlPanel extends ControlFactory  {

	public ControlPanel(ServiceContext layer) {
		super(layer);
	}

}
