package blob.stage;

import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The input stage of a console: its inputs, in the order of the console's input records, and the
 * stage level that follows them.
 */
public class InputStage {
	/** Filled by the builder of the mixer, one entry per input record. */
	public final List<StageInput> inputs = new ArrayList<>();
	public final Model<Float> level;

	public InputStage(Model<Float> level) {
		this.level = level;
	}
}
