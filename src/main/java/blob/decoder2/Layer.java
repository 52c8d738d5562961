package blob.decoder2;

/**
 * A layer decoder: decodes the current frame of the stream it was set up with into its output.
 */
public interface Layer {
    void decode() throws DecoderException;
}
