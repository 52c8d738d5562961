package blob.dsp;

import blob.mixer13.ParamKeys;
import blob.mixer34.Key;

/**
 * Keys of a delay module's parameter node, as the delay editor reads them: the delay mode, and
 * under DynamicsParams the envelope times of its dynamics. They are the shared mixer keys, so the
 * editor finds the models that the module builders stored under them.
 */
public final class DelayParams {

	public static final Key<Integer> mode = ParamKeys.mode;

	public static final class DynamicsParams {

		public static final Key<Float> attack = ParamKeys.DynamicsParams.attack;
		public static final Key<Float> hold = ParamKeys.DynamicsParams.hold;
		public static final Key<Float> release = ParamKeys.DynamicsParams.release;

		private DynamicsParams() {
		}

	}

	private DelayParams() {
	}

}
