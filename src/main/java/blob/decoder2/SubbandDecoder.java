/*
 * Decodes a frame's subband data by reading, for each subband, a 4-bit allocation code, then 6-bit
 * scale factors, then twelve quantized samples, and turning each sample into a float placed in the
 * sample buffers. decode keeps the order the bit stream needs: it builds one channel object per
 * subband from the header mode, reads every allocation (also fed to the CRC writer), calls the
 * onDecode hook, reads the scale factors, and then synthesizes. Each channel object keeps its
 * code, scale and latest sample between these passes.
 */
package blob.decoder2;

public class SubbandDecoder implements Layer {
    protected BitStream bitstream;
    protected Header header;
    protected SampleBuffer left;
    protected SampleBuffer right;
    protected OutputBuffer output;
    protected int channel;
    protected int mode;
    protected int subbandCount;
    protected SubbandChannel[] subbands;
    protected CrcWriter crc = null;

    public SubbandDecoder() {
        crc = new CrcWriter();
    }

    public final void init(BitStream bitstream, Header header, SampleBuffer SampleBuffer1, SampleBuffer SampleBuffer2, OutputBuffer output) {
        this.bitstream = bitstream;
        this.header = header;
        this.left = SampleBuffer1;
        this.right = SampleBuffer2;
        this.output = output;
        channel = 0;
    }

    @Override
    public final void decode() throws DecoderException {
        subbandCount = header.subbandCount;
        // The array is sized 32, so header.subbandCount must not exceed 32. The subbands are
        // rebuilt on every decode, so each sample counter starts at 0.
        subbands = new SubbandChannel[32];
        mode = header.mode;
        createSubbands();
        readSideInfo();
        onDecode();
        if (crc != null || header.hasCrc()) {
            readScaleFactors();
            synthesize();
        }
    }

    protected void createSubbands() {
        int b = 0;
        // Mode 3 uses single-channel subbands. Mode 1 gives subbands below intensityBound two
        // channels, while those from the bound up share one sample with two scale factors. Every
        // other mode uses two channels throughout.
        if (mode == 3) {
            for (b = 0; b < subbandCount; b++)
                subbands[b] = new SingleSubband(b);
        } else {
            if (mode == 1) {
                for (b = 0; b < header.intensityBound; b++)
                    subbands[b] = new StereoSubband(b);
                for (b = header.intensityBound; b < subbandCount; b++)
                    subbands[b] = new IntensitySubband(b);
            } else {
                for (b = 0; b < subbandCount; b++)
                    subbands[b] = new StereoSubband(b);
            }
        }
    }

    private void readSideInfo() throws DecoderException {
        for (int sb = 0; sb < subbandCount; sb++)
            subbands[sb].readSideInfo(bitstream, header, crc);
    }

    // hook for subclasses, called after the side info has been read
    protected void onDecode() { }

    private void readScaleFactors() {
        for (int sb = 0; sb < subbandCount; sb++)
            subbands[sb].readScaleFactors(bitstream, header);
    }

    private void synthesize() {
        boolean endOfGranule = false; boolean endOfBlock = false;
        int headerMode = header.mode;
        // Each outer pass reads one sample per subband. All subbands count to 12 together, so the
        // last subband's flag ends the loop after the twelfth pass.
        do { for (int sb = 0; sb < subbandCount; sb++)
            endOfGranule = subbands[sb].readSamples(bitstream);
            // Every shown subband kind returns true from addToBuffers, so this inner loop runs
            // once per sample. The right buffer is written only for channel 0 in a mode other than
            // 3.
            do { for (int sb = 0; sb < subbandCount; sb++)
                endOfBlock = subbands[sb].addToBuffers(channel, left, right);
                left.writeTo(output);
                if ((channel == 0) && (headerMode != 3))
                    right.writeTo(output);
            } while (!endOfBlock);
        } while (!endOfGranule);
    }

    static abstract class SubbandChannel {
        public SubbandChannel() { }

        public abstract void readSideInfo(BitStream bitstream, Header header, CrcWriter crc) throws DecoderException;
        public abstract void readScaleFactors(BitStream bitstream, Header header);
        public abstract boolean readSamples(BitStream bitstream);
        public abstract boolean addToBuffers(int channel, SampleBuffer left, SampleBuffer right);
    }

    static class SingleSubband extends SubbandChannel {
        /**
         * Indexed by allocation code, with n = code + 1 bits. The multiplier is 2/(2^n − 1) and
         * the offset is −(2^n − 2)/(2^n − 1), so a raw value v becomes (2v − 2^n + 2)/(2^n − 1).
         * Entry 0 goes unused because code 0 reads no samples.
         */
        public static final float[] SCALE_MULTIPLIERS = {
                0.0F, 2.0F / 3.0F, 2.0F / 7.0F, 0.13333334F, 0.06451613F, 0.031746034F, 0.015748031F, 0.007843138F, 0.0039138943F,
                0.0019550342F, 9.770396E-4F, 4.884005E-4F, 2.4417043E-4F, 1.2207776E-4F, 6.103702E-5F};
        public static final float[] SCALE_OFFSETS = {
                0.0F, -(2.0F / 3.0F), -(6.0F / 7.0F), -0.93333334F, -0.9677419F, -0.984127F, -0.992126F, -0.99607843F,
                -0.99804306F, -0.9990225F, -0.9995115F, -0.9997558F, -0.9998779F, -0.99993896F, -0.9999695F};

        protected int channelIndex;
        protected int sampleCount;
        protected int code;
        protected float scale;
        protected int bitCount;
        protected float value;
        protected float multiplier;
        protected float offset;

        public SingleSubband(int channelIndex) {
            this.channelIndex = channelIndex;
            sampleCount = 0;
        }

        @Override
        public void readSideInfo(BitStream bitstream, Header header, CrcWriter crc) throws DecoderException {
            // Code 15 is rejected with error 514. Code 0 marks a subband with no samples, so
            // bitCount, multiplier and offset are left unset and the later steps skip it.
            code = bitstream.readBits(4);
            if (code == 15) throw new DecoderException(514);
            if (crc != null) crc.addBits(code, 4);
            if (code != 0) {
                bitCount = code + 1;
                multiplier = SCALE_MULTIPLIERS[code];
                offset = SCALE_OFFSETS[code];
            }
        }

        @Override
        public void readScaleFactors(BitStream bitstream, Header header) {
            // Reads a 6-bit index into SCALE_TABLE, and reads no bits at all when code is 0.
            if (code != 0) scale = SCALE_TABLE[bitstream.readBits(6)];
        }

        @Override
        public boolean readSamples(BitStream bitstream) {
            if (code != 0) value = bitstream.readBits(bitCount);
            // Counts every call, whether the subband is allocated or not, and returns true on the
            // twelfth after resetting the count to zero.
            if (++sampleCount == 12) {
                sampleCount = 0;
                return true;
            } else return false;
        }

        @Override
        public boolean addToBuffers(int channel, SampleBuffer left, SampleBuffer right) {
            if (code != 0 && channel != 2) {
                // For example, code 2 gives 3 bits, multiplier 2/7 and offset −6/7, so raw value 3
                // maps to 6/7 − 6/7 = 0 before scaling. Channel 2 suppresses this first channel.
                float sample = (value * multiplier + offset) * scale;
                left.samples[channelIndex] = sample;
            }
            return true;
        }
    }

    static final class StereoSubband extends SingleSubband {
        protected int rightCode;
        protected float rightScale;
        protected int rightBitCount;
        protected float rightValue;
        protected float rightMultiplier;
        protected float rightOffset;

        public StereoSubband(int channelIndex) {
            super(channelIndex);
        }

        @Override
        public final void readSideInfo(BitStream bitstream, Header header, CrcWriter crc) {
            // Reads the first channel's code and then the second's, and adds them to the CRC in
            // that order.
            code = bitstream.readBits(4);
            rightCode = bitstream.readBits(4);
            if (crc != null) {
                crc.addBits(code, 4);
                crc.addBits(rightCode, 4);
            }
            if (code != 0) {
                bitCount = code + 1;
                multiplier = SCALE_MULTIPLIERS[code];
                offset = SCALE_OFFSETS[code];
            }
            if (rightCode != 0) {
                rightBitCount = rightCode + 1;
                rightMultiplier = SCALE_MULTIPLIERS[rightCode];
                rightOffset = SCALE_OFFSETS[rightCode];
            }
        }

        @Override
        public final void readScaleFactors(BitStream bitstream, Header header) {
            if (code != 0) scale = SCALE_TABLE[bitstream.readBits(6)];
            if (rightCode != 0) rightScale = SCALE_TABLE[bitstream.readBits(6)];
        }

        @Override
        public final boolean readSamples(BitStream bitstream) {
            boolean result = super.readSamples(bitstream);
            // The second channel's value follows the first's in the stream, so super must read
            // first. The end-of-granule flag comes from the first channel's count alone.
            if (rightCode != 0) rightValue = bitstream.readBits(rightBitCount);
            return result;
        }

        @Override
        public final boolean addToBuffers(int channel, SampleBuffer left, SampleBuffer right) {
            super.addToBuffers(channel, left, right);
            // Channel 0 sends the second channel to the right buffer, channel 1 drops it, and
            // channel 2 writes it into the left buffer in place of the first.
            if (rightCode != 0 && channel != 1) {
                float sample = (rightValue * rightMultiplier + rightOffset) * rightScale;
                if (channel == 0) {
                    right.samples[channelIndex] = sample;
                } else {
                    left.samples[channelIndex] = sample;
                }
            }
            return true;
        }
    }

    static final class IntensitySubband extends SingleSubband {
        protected float thirdScale;

        public IntensitySubband(int channelIndex) {
            super(channelIndex);
        }

        @Override
        public final void readSideInfo(BitStream bitstream, Header header, CrcWriter crc) throws DecoderException {
            super.readSideInfo(bitstream, header, crc);
        }

        @Override
        public final void readScaleFactors(BitStream bitstream, Header header) {
            // One allocation code but two 6-bit scale factors: scale for the left output and
            // thirdScale for the right. Both are read only when code is nonzero.
            if (code != 0) {
                scale = SCALE_TABLE[bitstream.readBits(6)];
                thirdScale = SCALE_TABLE[bitstream.readBits(6)];
            }
        }

        @Override
        public final boolean readSamples(BitStream bitstream) {
            return super.readSamples(bitstream);
        }

        @Override
        public final boolean addToBuffers(int channel, SampleBuffer left, SampleBuffer right) {
            if (code != 0) {
                // Overwrites value with its dequantized fraction. readSamples loads a fresh raw
                // value before each call, so this conversion happens once per sample.
                value = value * multiplier + offset;
                // Channel 0 scales the shared fraction by each factor into its own buffer. Channel
                // 1 puts the scale-weighted sample into the left buffer, and any other channel
                // puts the thirdScale-weighted one there.
                if (channel == 0) {
                    float leftSample = value * scale;
                    float rightSample = value * thirdScale;
                    left.samples[channelIndex] = leftSample;
                    right.samples[channelIndex] = rightSample;
                } else
                    if (channel == 1) {
                        float sample = value * scale;
                        left.samples[channelIndex] = sample;
                    } else {
                        float sample = value * thirdScale;
                        left.samples[channelIndex] = sample;
                    }
            }
            return true;
        }
    }

    /**
     * Indexed by the 6-bit scale-factor code. Entry 3 is 1.0, and every three steps halve the
     * value (index 6 gives 0.5, index 9 gives 0.25), down to 0.0 at index 63.
     */
    static final float[] SCALE_TABLE = {
            2.0F,
            1.587401F, 1.2599211F, 1.0F, 0.7937005F, 0.62996054F, 0.5F, 0.39685026F, 0.31498027F, 0.25F, 0.19842513F, 0.15749013F, 0.125F,
            0.099212565F, 0.07874507F, 0.0625F, 0.049606282F, 0.039372534F, 0.03125F, 0.024803141F, 0.019686267F, 0.015625F, 0.012401571F,
            0.009843133F, 0.0078125F, 0.0062007853F, 0.0049215667F, 0.00390625F, 0.0031003926F, 0.0024607833F, 0.001953125F, 0.0015501963F,
            0.0012303917F, 9.765625E-4F, 7.7509816E-4F, 6.1519584E-4F, 4.8828125E-4F, 3.8754908E-4F, 3.0759792E-4F, 2.4414062E-4F, 1.9377454E-4F,
            1.5379896E-4F, 1.2207031E-4F, 9.688727E-5F, 7.689948E-5F, 6.1035156E-5F, 4.8443635E-5F, 3.844974E-5F, 3.0517578E-5F, 2.4221818E-5F,
            1.922487E-5F, 1.5258789E-5F, 1.2110909E-5F, 9.612435E-6F, 7.6293945E-6F, 6.0554544E-6F, 4.8062175E-6F, 3.8146973E-6F,
            3.0277272E-6F, 2.4031087E-6F, 1.9073486E-6F, 1.5138636E-6F, 1.2015544E-6F, 0.0F
    };
}
