package blob.mixer12;

import blob.ek.ChartScales;
import blob.model3.Model;
import blob.model4.ListenableValue;
import blob.model4.MajorityValue;
import blob.model4.ScaledValue;
import blob.sends.SendSlot;

/**
 * A {@link SendSlot} whose level and on state follow the sends of the referenced channels.
 */
public final class ChannelNode extends SendSlot {

	public ChannelNode(int index, ChartScales source) {
		super(index);
		setLevel(new ScaledValue(source.levelScale));
	}

	/**
	 * The fader always drives the level; a null on model leaves the on state unchanged.
	 */
	public final void bindValues(Model<Float> fader, Model<Boolean> on) {
		((ScaledValue) level).addObserver(fader);
		if (on != null) {
			// The majority value is created lazily on the first non-null on model.
			if (getOn() == null) setOn(new MajorityValue());
			((MajorityValue) (getOn())).addObserver(on);
		}
	}

	/**
	 * Removes the observers at the given index; drops the on state once it has none left.
	 */
	public final void setIndex(int index) {
		((ListenableValue) level).removeObserverAt(index);
		if (getOn() != null) {
			((ListenableValue) getOn()).removeObserverAt(index);
			// Unsetting the on state lets a later bind create a new one.
			if (((ListenableValue) getOn()).isEmpty()) setOn((Model) null);
		}
	}

	@Override
	public final void clearChildren() {
		((ListenableValue) level).clearObservers();
		ListenableValue on;
		if ((on = (ListenableValue) getOn()) != null) on.clearObservers();
	}
}
