/*
 * Holds a track's modulator models and chooses what the track shows as its graphic EQ: refresh
 * reads the selector and installs either the envelope shape or the route. Once registered as the
 * selector's listener, as ModulatorBuilder does, the state re-runs refresh on every selector
 * change.
 */
package blob.modulator;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.effect7.IntControl;
import blob.equalizer4.BandEditor;
import blob.mixer34.DataModelNode;
import blob.track.Track;
import blob.timing3.BindingHelper;

import java.util.ArrayList;
import java.util.List;

public final class ModulatorState extends DataModelNode implements DataListener, IntControl {
	Model<Boolean> enabled;
	private Model<Integer> selector;
	final List<Model<Float>> levelBuses = new ArrayList<>();
	public BandEditor envelopeShape;
	public ModulatorRoute route;
	final Track host;

	public ModulatorState(Track host) {
		this.host = host;
	}

	@Override
	public final void configureIntSource(Model<Integer> selector) {
		IntControl.super.configureIntSource(selector);
		// Stored so that refresh and getIntSource use the same model the interface was configured
		// with.
		this.selector = selector;
	}

	@Override
	public final Model<Integer> getIntSource() {
		return selector;
	}

	public final void refresh() {
		// mode 23 switches to the envelope shape
		if (BindingHelper.readInt(selector) == 23) {
			host.setGraphicEq(envelopeShape);
			return;
		}
		host.setGraphicEq(route);
	}

	@Override
	public final void dataChanged(Object value, Object sender) {
		Integer mode = (Integer) value;
		refresh();
	}
}
