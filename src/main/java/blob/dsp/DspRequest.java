package blob.dsp;

/**
 * A "dsp" request put into an outgoing message: the dsp path it addresses.
 */
public class DspRequest {
    public String path;
}
