/*
 * Ties a row of each mixer track's DCA source models to an aggregate max property. When the model
 * at that row reports on, the track's pre sends are added as a child of the aggregate, and when it
 * reports off they are removed. Tracks without groups are skipped.
 */
package blob.mixer12;

import blob.binding3.AggregateMaxProperty;
import blob.binding3.MaxFloatProperty;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;

public final class Binder {
	final AggregateMaxProperty channel;

	public Binder(AggregateMaxProperty source, MixerBase<?> root, int row) {
		this.channel = source;
		for (int i = 0; i < root.channels.length; i++) {
			Track output = root.channels[i];
			if (output.groups != null) {
				Model<?>[] models = output.groups.getDcaSources();
				// Skips a track with too few controls, so later tracks still get a listener
				// if they have enough.
				if (row >= models.length) continue;
				models[row].addListener(new BinderListener(output));
			}
		}
	}

	final class BinderListener implements DataListener {
		private final Track				target;
		private MaxFloatProperty handle;

		private BinderListener(Track target) {this.target = target;}

		private void update(Boolean isOn) {
			if ((boolean)isOn) {
				// Repeated on events add the handle only once.
				if (handle != null) return;
				handle = target.getPreSends();
				channel.addChild(handle);
			} else {
				if (handle == null) return;
				channel.removeChild(handle);
				handle = null;
			}
		}

		@Override
		public final void dataChanged(Object newValue, Object oldValue) {
			// The cast and unboxing throw on a null new value.
			update((Boolean) newValue);
		}
	}
}
