/*
 * Lets one track join an automix group and set its automix weight, using two models and a handler
 * that reads parsed text items. The constructor builds an int group model at
 * "<label>/automix/group" (default 0) and a float weight model at "<label>/automix/weight"
 * (default 0.5). It passes each model to the router, then binds the group model to pan and the
 * weight model to level. Last, it registers a ParamHelper on "<label>/automix" that calls back
 * into itemParsed.
 */
package blob.automix;

import blob.paths.EventRouter;
import blob.mixer11.Channel;
import blob.mixer37.MixerBase;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.binding3.FloatProperty;
import blob.track.Track;
import blob.model3.Model;

public final class AutomixControl extends Channel.Basic implements ItemListener {

	Model<Integer> groupParam;
	Model<Float> weightParam;

	public AutomixControl(final Track owner, final EventRouter router, final MixerBase<?> mixer) {
		super(owner);
		// Uses the identity function as the processor source, so values pass through unchanged.
		this.processor.source = f -> f;
		final String path;
		final String base = path = owner.route.label;
		this.groupParam = mixer.adapterFactory.forIntFormatter(path + "/automix/group", 0, mixer.meters.getScale("ammMode"));
		router.dispatch(this.groupParam, 1);
		this.bindPan(this.groupParam);
		this.weightParam = mixer.adapterFactory.forFloat(path + "/automix/weight", 0.5f, mixer.meters.getScale("aWeight"));
		router.dispatch(this.weightParam, 1);
		this.bindLevel(this.weightParam);
		router.addHandler(new ParamHelper(base + "/automix", this));
	}

	@Override
	public final void itemParsed(final int i, final String s) {
		// Item 1 sets the group from its first letter: 'O' gives 0, 'X' gives 1 and 'Y' gives 2.
		// Any other letter is ignored, and the string must not be empty because charAt(0) is read.
		if (i == 1) {
			switch (s.charAt(0)) {
			case 'O': {
				this.groupParam.setValue(0, null);
				return;
			}
			case 'X': {
				this.groupParam.setValue(1, null);
				return;
			}
			case 'Y': {
				this.groupParam.setValue(2, null);
				return;
			}
			default: {
				return;
			}
			}
		}
		if (i != 2) {
			return;
		}
		// Item 2 is parsed as a float, which throws NumberFormatException on non-numeric text, and
		// is then clamped to the weight model's range before it is stored.
		this.weightParam.setValue(this.weightParam.getInfo().clamp(Float.parseFloat(s)), null);
	}

	@Override
	public final FloatProperty getProcessor() {
		return this.processor;
	}
}
