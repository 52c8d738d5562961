/*
 * Mutable integer point whose public x and y can be rewritten directly.
 */
package blob.geom;

public final class IntPoint {


    public int x, y;

    public IntPoint (int x, int y) {

        this.x = x;

        this.y = y;

    }


}
