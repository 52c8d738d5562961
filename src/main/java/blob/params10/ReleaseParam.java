/*
 * Compressor release scale built from bounds 10 and 200 on CurveParam's eased curve.
 */
package blob.params10;

final class ReleaseParam extends CurveParam {

    public ReleaseParam() {
        super( 10f, 200f, "Release", " ms" );
    }
}
