/*
 * A piecewise scale that interpolates geometrically rather than linearly between neighbouring
 * points, using the same segment layout as PiecewiseParam.
 */
package blob.params9;

public final class PiecewiseLogParam extends PiecewiseParam {

    public PiecewiseLogParam(float[] points, String label, String suffix) {
        super(points, label, 1, suffix, .5f);

    }

    // Interpolates logarithmically between neighbouring points
    @Override
    public final float valueToPosition(float v) {
        int s;
        int i;
        float b;
        // Example with points 1, 10, 100 and a fourth point: s is 2, and v = 10 lands in segment 1
        // with ratio 10, giving (0 + 1) / 2 = 0.5. fractionToRaw(0.5) gives back 10.
        s = (points.length - 1) - 1;
        b = points[(i = findSegment(v)) - 1];
        float ratio = points[i] / b;
        return ((float)(i - 1) + (float)(Math.log(v / b) /
                Math.log(ratio))) / (s);
    }


    @Override
    public final float fractionToRaw(float f) {
        float exact;
        int position;
        float frac;
        float base;
        int last = points.length - 1;
        frac = (float)((exact = f * (last - 1)) - Math.floor(exact));
        base = points[position
                = Math.min(last - 1, Math.max(0, (int)exact))];
        return (float) (base * Math.exp(frac * Math.log(points[position
                + 1] / base)));
    }
}
