/*
 * Reads a floor definition from a bit stream and turns it into a flat curve of floats. readHeader
 * must run first and succeed. It checks a fixed 24-bit tag and reads the entry and dimension
 * counts and the per-entry code lengths. For floor types 1 and 2 it also reads the packed offset
 * and delta, the value width, the cumulative flag and the raw values, all kept in fields.
 * computeCurve reads those fields to build volume × dimensions floats, and findPartitionRoot is
 * shared by both to size and index the type 1 value table.
 */
package blob.floor;

import blob.bitstream.BitReader;

final class FloorDecoder {
    /**
     * Fields are filled by readHeader and read by computeCurve; offset and delta hold packed
     * floats decoded by unpackFloat, and cumulative is used as a 0/1 flag.
     */
    int dimensions;
    int volume;
    int[] codeLengths;
    int floorType;
    int offset;
    int delta;
    int valueBits;
    int cumulative;
    int[] values;

    /**
     * Returns 0 on success and -1 on failure, treating -1 from readBits as a failed read; fields
     * may be left partly filled when it fails.
     */
    final int readHeader(BitReader bitReader) {
        if (BITS_FORMAT_TAG != bitReader.readBits(24)) {
            return -1;
        }

        this.dimensions = bitReader.readBits(16);
        this.volume = bitReader.readBits(24);

        if (this.volume == -1) {
            return volume;
        }

        int value;
        int index;
        switch (bitReader.readBits(1)) {
            case 0:
                // one length per entry, optionally sparse
                this.codeLengths = new int[this.volume];
                // Each length is stored as 5 bits plus one, so lengths range 1 to 32; in the
                // sparse branch a 0 presence bit gives that entry length 0.
                if (0 == bitReader.readBits(1)) {
                    index = 0;

                    while (index < this.volume) {
                        if ((value = bitReader.readBits(5)) == -1) {
                            return -1;
                        }

                        this.codeLengths[index] = value + 1;

                        ++index;
                    }
                } else {
                    index = 0;

                    while (index < this.volume) {
                        if (0 != bitReader.readBits(1)) {
                            if ((value = bitReader.readBits(5)) == -1) {
                                return -1;
                            }

                            this.codeLengths[index] = value + 1;
                        } else {
                            this.codeLengths[index] = 0;
                        }

                        ++index;
                    }
                }
                break;
            case 0x0001:
                // run lengths of increasing code lengths

                int length = 1 + bitReader.readBits(5);
                this.codeLengths = new int[this.volume];

                int i = 0;
                while (i < this.volume) {
                    // Each run count uses just enough bits to hold the entries still left: with
                    // volume 5 the first count takes bitLength(5) = 3 bits, and after a count of 2
                    // the next takes bitLength(3) = 2 bits.
                    if ((value = bitReader.readBits(BitMath.bitLength(this.volume - i))) == -1) {
                        return -1;
                    }

                    // A count past the remaining entries would overrun codeLengths, so it fails
                    // the header; a count of 0 only moves on to the next length.
                    if (value > this.volume - i) {
                        return -1;
                    }

                    int j = 0;
                    while (j < value) {
                        this.codeLengths[i] = length;

                        ++j;
                        ++i;
                    }

                    ++length;
                }
                break;
            default:
                return -1;
        }

        switch (this.floorType = bitReader.readBits(4)) {
            case 0:
                //EMPTY CLASS
                break;

            case 0x0001:
            case 0x0002:
                //REGULAR AND POLY CLASSES
                if (this.dimensions <= 0 || (long) this.volume * this.dimensions > Integer.MAX_VALUE) {
                    return -1;
                }

                this.offset = bitReader.readBits(32);
                this.delta = bitReader.readBits(32);
                // Values are therefore 1 to 16 bits wide.
                this.valueBits = 1 + bitReader.readBits(4);
                this.cumulative = bitReader.readBits(1);

                int nValues = 0;
                // Type 1 stores n values, n being the largest integer with n^dimensions ≤ volume;
                // type 2 stores one value per curve element.
                switch (this.floorType) {
                    case 1:
                        nValues = findPartitionRoot();
                        break;
                    case 2:
                        nValues = this.volume * this.dimensions;
                        break;
                    default:
                        break;
                }

                this.values = new int[nValues];
                index = 0;

                while (index < nValues) {
                    this.values[index] = bitReader.readBits(this.valueBits);
                    ++index;
                }

                // A -1 in the final slot is taken as a read failure.
                if (nValues > 0 && this.values[nValues - 1] == -1) {
                    return -1;
                }

                break;
            default:
                return -1;
        }

        return 0;
    }

    /**
     * Returns the largest n with n^dimensions ≤ volume, starting from the floating-point root and
     * stepping by one to undo rounding; for volume 10 and 2 dimensions the estimate is 3, and
     * since 9 ≤ 10 < 16, 3 is returned.
     */
    private int findPartitionRoot() {
        //solve for a numeric approximation of n: (n^d == v)
        int n = (int) Math.floor(Math.pow(this.volume, 1d / this.dimensions));

        //refine the solution, finding the optimal match
        final long cap = (long) this.volume + 1;
        for (; ; ) {
            long dd = 1;
            long d1 = 1;

            for (int d = 0; d < this.dimensions; d++) {
                // Clamping both products at volume + 1 keeps the comparisons correct while
                // stopping long overflow for large n or many dimensions.
                dd = Math.min(dd * n, cap);
                d1 = Math.min(d1 * (n + 1), cap);
            }

            if (dd <= this.volume && d1 > this.volume) {
                return n;
            } else if (dd > this.volume) {
                --n;
            } else {
                ++n;
            }
        }
    }

    /**
     * Returns null unless the header set type 1 or 2; each element is offset + delta × |value|,
     * plus the previous element of the same entry when cumulative is set.
     */
    final float[] computeCurve() {
        if (this.floorType != 1 && this.floorType != 2) {
            return null;
        }

        float floor0 = unpackFloat(this.offset);
        float floor1 = unpackFloat(this.delta);

        float[] curve = new float[this.volume * this.dimensions];

        switch (this.floorType) {
            case 0x0001:
                //REGULAR

                final int n = findPartitionRoot();

                for (int i = 0; i < this.volume; i++) {
                    float accumulated = 0;

                    int d = 1;
                    for (int j = 0; j < this.dimensions; j++) {
                        // k is digit j of i in base n, so each entry picks one table value per
                        // dimension; with n = 3 and i = 7, j = 0 gives 1 and j = 1 gives 2.
                        final int k = (i / d) % n;
                        final float base = Math.abs((float) this.values[k]);

                        final float value = floor0 + floor1 * base + accumulated;

                        // accumulated restarts at 0 for every entry, so the running sum stays
                        // within one entry.
                        if (this.cumulative != 0) {
                            accumulated = value;
                        }

                        curve[i * this.dimensions + j] = value;

                        d *= n;
                    }
                }

                break;

            case 0x0002:
                //POLY

                for (int i = 0; i < this.volume; i++) {
                    float accumulated = 0;

                    for (int j = 0; j < this.dimensions; j++) {
                        // Type 2 reads its own value for each element, in the same entry-major
                        // order as the curve.
                        final float base = Math.abs((float) this.values[i * this.dimensions + j]);

                        final float value = floor0 + floor1 * base + accumulated;

                        if (this.cumulative != 0) {
                            accumulated = value;
                        }

                        curve[i * this.dimensions + j] = value;
                    }
                }

                break;
            default:
                break;
        }

        return curve;
    }

    /**
     * Bits 0–20 hold the mantissa, bits 21–30 the exponent and bit 31 the sign; the result is
     * mantissa × 2^(exponent − 788), so exponent field 788 with mantissa 3 gives 3.0.
     */
    private static float unpackFloat(int packed) {
        float mantissa = (packed & 0x1FFFFF);
        float exponent = ((packed & 0x7FE00000) >>> 21);

        if ((packed & 0x80000000) != 0) {
            //negate flag is set
            mantissa = -mantissa;
        }

        return scaleByPow2(mantissa, ((int) exponent) - 20 - 768);
    }

    private static float scaleByPow2(float value, int n) {
        return (float) (value * Math.pow(2, n));
    }

    private static final int BITS_FORMAT_TAG = 5653314; //0x564342
}
