/*
 * Attack-time scale running from 1 to 400 ms along CurveParam's eased exponential curve.
 */
package blob.params10;

final class AttackParam extends CurveParam {

    public AttackParam() {
        super( 1f, 400f, "Attack", " ms" );
    }
}
