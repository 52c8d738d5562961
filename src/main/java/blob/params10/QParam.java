/*
 * Filter Q scale on ScaledParam's exponential curve with reference 0.05 and base 300, shown with
 * two decimals.
 */
package blob.params10;

public final class QParam extends ScaledParam {

    public QParam() {
        super( 0.01f, .05f, 300f, "Q", "", 2, 0.5f );
    }
}
