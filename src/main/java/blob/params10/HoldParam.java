/*
 * Gate hold scale, 1 to 2000 ms, on CurveParam's eased exponential curve.
 */
package blob.params10;

final class HoldParam extends CurveParam {

    public HoldParam() {
        super( 1f, 2000f, "Hold", " ms" );
    }
}
