/*
 * Wires listeners at construction and keeps no state. Each fx bank's insert switch re-routes that
 * bank's left and right inputs. Each channel insert's primary index re-binds the parallel group
 * and, when the insert sends to a rack, switches that rack's insert on.
 */
package blob.xrrouting;

import blob.xair.fx.InsertFxSlot;
import blob.mixer13.InsertSlot;
import blob.model3.DataListener;
import blob.xair.mixers.MixerCore;
import blob.rack2.ModuleBank;
import blob.routing17.Endpoint;
import blob.track.Track;

public final class RouteBinder {
	public RouteBinder(InputRouteBase inputs, MixerCore mixer) {
		for (ModuleBank b : mixer.effects.banks) {
			InsertFxSlot fx = (InsertFxSlot) b;
			fx.insertEnabled.addListener(new InsertSwitchListener(
				b, fx.leftMeter, fx.rightMeter, inputs));
		}
		for (Track c : mixer.channels)
			for (InsertSlot i : c.getInserts()) {
				i.processor.getPrimaryIndex().addListener(new SendLevelListener(inputs, i));
			}
	}
	
	static final class SendLevelListener implements DataListener {
		private final InputRouteBase inputs;
		private final InsertSlot sender;
		public SendLevelListener(InputRouteBase i, InsertSlot t) {
			this.inputs = i;
			this.sender = t;
		}
		private void onChanged(Object key) {
			inputs.bindPreamp(sender);
			InsertSlot.SendInfo info;
			// bindPreamp has already run even when this returns on a null value or an insert with
			// no send info.
			if (key == null
			||	(info = sender.
			getSendInfo()) == null)
				return;
			InsertFxSlot slot = (InsertFxSlot)
				inputs.device.effects.banks[info.target.rackNumber()];
			if (slot.insertEnabled == null)
				return;
			// The changed value becomes the source of the new switch state.
			slot.insertEnabled.setValue(true,
				key);
		}
		@Override
		public final void dataChanged(Object key, Object newValue) {
			Integer amount = (Integer) key;
			onChanged(newValue);
		}
	}
	
	/** Re-routes both sides of an fx
	 * slot when its insert switch changes */
	static final class InsertSwitchListener implements DataListener {
		private final InputRouteBase inputs;
		private final ModuleBank bank;
		private final Endpoint left, right;
		public InsertSwitchListener(ModuleBank m, Endpoint l, Endpoint r, InputRouteBase i) {
			this.bank   = m;
			this.left   = l;
			this.right  = r;
			this.inputs = i;
		}
		private void onChanged(Boolean value) {
			inputs.applyRouteState(value, 0, bank, left);
			inputs.applyRouteState(value, 1, bank, right);
		}
		@Override
		public final void dataChanged(Object key, Object newValue) {
			// The key argument is read as the switch state; a null key throws when applyRouteState
			// unboxes it.
			onChanged((Boolean) key);
		}
	}
}
