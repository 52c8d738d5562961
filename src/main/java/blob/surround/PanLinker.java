/*
 * Couples the surround x/y pan models of two nodes, found through the SurroundPanner.panX and panY
 * keys. When the first node's x or y changes, ForwardListener sets the second's x to one minus the
 * first's y and its y to the first's x. ReverseListener maps the other way. Every write goes
 * through setIfChanged tagged with the linker. Both listeners ignore that tag and null tags, so a
 * linked write does not bounce back.
 */
package blob.surround;

import blob.link4.Link;
import blob.mixer34.Node2;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rhythm.MathUtil;

/**
 * Links the x/y pan of two nodes: the second's x follows one minus the first's y,
 * the second's y follows the first's x.
 */
public final class PanLinker implements Link {

	final Model<Float> panX, panY;
	final Model<Float> linkedX, linkedY;

	final class ForwardListener implements DataListener {
		private void syncToSecond(Object reenter) {
			if (reenter == PanLinker.this || reenter == null) return;
			float panX = PanLinker.this.panX.getValue();
			float panY = PanLinker.this.panY.getValue();
			// Example: a first node at (0.2, 0.7) gives a second node at (0.3, 0.2); mapping back
			// gives x = 0.2 and y = 1 - 0.3 = 0.7, so a round trip returns the start.
			PanLinker.this.setIfChanged(linkedX, 1f - panY);
			PanLinker.this.setIfChanged(linkedY, panX);
		}

		@Override
		public final void dataChanged(Object v1, Object reentry) {
			syncToSecond(reentry);
		}
	}

	final class ReverseListener implements DataListener {
		private void syncToFirst(Object reenter) {
			if (reenter == PanLinker.this || reenter == null) return;
			float linkedX = PanLinker.this.linkedX.getValue();
			float linkedY = PanLinker.this.linkedY.getValue();
			PanLinker.this.setIfChanged(PanLinker.this.panX, linkedY);
			// The inverse of the forward mapping: the first node's x takes the second's y, and its
			// y takes one minus the second's x.
			PanLinker.this.setIfChanged(PanLinker.this.panY, 1f - linkedX);
		}

		@Override
		public final void dataChanged(Object v1, Object reentry) {
			syncToFirst(reentry);
		}
	}

	private final ForwardListener forwardListener = new ForwardListener();
	private final ReverseListener reverseListener = new ReverseListener();
	private final Node2 host;

	public PanLinker(Node2 pan1, Node2 pan2) {
		host = pan1;
		this.panX = pan1.getBinding(SurroundPanner.panX);
		this.panY = pan1.getBinding(SurroundPanner.panY);
		this.linkedX = pan2.getBinding(SurroundPanner.panX);
		this.linkedY = pan2.getBinding(SurroundPanner.panY);

		panX.addListener(forwardListener);
		panY.addListener(forwardListener);
		linkedX.addListener(reverseListener);
		linkedY.addListener(reverseListener);
	}

	@Override
	public final String getKey() {
		// The link is keyed by the first node's path.
		return host.getPath();
	}

	@Override
	public final void unbind() {
		panX.removeListener(forwardListener);
		panY.removeListener(forwardListener);
		linkedX.removeListener(reverseListener);
		linkedY.removeListener(reverseListener);
	}

	/**
	 * Skips approximately equal values, so float rounding in 1 - v does not cause extra writes and
	 * notifications.
	 */
	final void setIfChanged(Model<Float> dyn, float v2) {
		if (MathUtil.approxEqual(dyn.getValue(), v2)) return;
		dyn.setValue(v2, this);
	}

}
