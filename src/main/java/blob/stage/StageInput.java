package blob.stage;

/**
 * One input of an {@link InputStage}; the state decoders cast each to the kind of input they
 * decode.
 */
public interface StageInput {
}
