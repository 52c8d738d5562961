package blob.dynamics8;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;

/**
 * The scale set of the compact consoles (the X-Air mixers and the core mixer apps, X32 among
 * them): the {@link DynamicsParams} set, which their channel and gate builders read as such (send
 * tap points, gate modes). Subclasses swap single scales (the X-Air set its gain, dim and ratio
 * scales).
 */
public class DynamicsParamsExt extends DynamicsParams {

	public DynamicsParamsExt(MixerBase<?> mixer) {
		super(mixer);
		// An input's insert point ("/ch/NN/insert/pos", channel17.InsertParams): before or after the
		// channel's processing, as 0 and 1.
		scalesByName.put("itap", new ChoiceScale("Tap", new TextChoice[]{
			new TextChoice("PRE", 0, 0), new TextChoice("POST", 1, 1)}));
	}
}
