/*
 * Decodes a frame by handing it to the decoder for the frame's layer, which writes into the shared
 * output buffer `decoded`. The first decode call builds the sample buffers from that frame's
 * header mode, and later calls reuse them. Each layer decoder is built once, on the first frame of
 * its layer, and stays bound to the bit stream, header and buffers it was given then.
 */
package blob.decoder2;

public final class FrameDecoder {
    private SampleBuffer buffer1;
    private SampleBuffer buffer2;

    private boolean initialized;
    private int layerIndex;
    private int frameSize;
    /**
     * The caller must assign this before the first decode, or initialize throws a
     * RuntimeException.
     */
    public OutputBuffer decoded;

    private SubbandDecoder layer1;
    private Layer2Decoder layer2;
    private Layer3Decoder layer3;

    public final OutputBuffer decode(Header header, BitStream bitstream) throws DecoderException {
        // set up the sample buffers on first use
        if (!initialized) initialize(header);
        getLayerDecoder(header, bitstream, header.layer).decode();
        return decoded;
    }

    private static DecoderException createError() {
        return new DecoderException(513);
    }

    /**
     * Any layer number other than 1, 2 or 3 leaves result null and raises DecoderException 513.
     */
    private Layer getLayerDecoder(Header header, BitStream bitstream, int layerNumber) throws DecoderException {
        Layer result = null;
        switch (layerNumber) {
            case 1:
                if (layer1 == null) {
                    layer1 = new SubbandDecoder();
                    layer1.init(bitstream, header, buffer1, buffer2, decoded);
                }
                result = layer1;
                break;
            case 2:
                if (layer2 == null) {
                    layer2 = new Layer2Decoder();
                    layer2.init(bitstream, header, buffer1, buffer2, decoded);
                }
                result = layer2;
                break;
            case 3:
                if (layer3 == null) layer3 = new Layer3Decoder(bitstream, header, buffer1, buffer2, decoded);
                result = layer3;
                break;
        }
        if (result == null) throw createError();
        return result;
    }

    private void initialize(Header header) {
        int mode = header.mode;
        int layer = header.layer;
        int channels = mode == 3? 1 : 2;
        // the output buffer must have been set beforehand
        if (decoded == null)
            throw new RuntimeException("Output buffer was not set.");
        // create the frame samples
        buffer1 = new SampleBuffer(0);
        // Mode 3 has one channel, so buffer2 stays null and the layer decoders receive null as
        // their second buffer.
        if (channels == 2)
            buffer2 = new SampleBuffer(1);
        layerIndex = channels;
        frameSize = header.getFrameSize();
        initialized = true;
    }
}
