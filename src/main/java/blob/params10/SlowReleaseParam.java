/*
 * Gate release scale built from bounds 5 and 400 on CurveParam's eased curve.
 */
package blob.params10;

final class SlowReleaseParam extends CurveParam {

    public SlowReleaseParam() {
        super( 5f, 400f, "Release", " ms" );
    }
}
