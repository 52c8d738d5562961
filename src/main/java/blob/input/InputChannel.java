package blob.input;

import blob.stage.StageInput;

/**
 * An input channel of a console's input stage: the kind of {@link StageInput} that the state
 * decoders read from a channel's input record.
 */
public class InputChannel implements StageInput {
	/** The input's level, the first word of its record; null where the input has none. */
	public blob.model3.Model<Float> level;
}
